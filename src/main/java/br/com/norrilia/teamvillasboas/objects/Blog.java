package br.com.norrilia.teamvillasboas.objects;

/**
 * One blog post, row of table FeedBlog (columns blog_data, blog_titulo, blog_descricao,
 * blog_conteudo, blog_link).
 */
public class Blog {

	// Local row id
	private int _id;
	// Column blog_data
	private String data;
	// Column blog_titulo
	private String titulo;
	// Column blog_descricao (may hold HTML)
	private String descricao;
	// Column blog_conteudo
	private String conteudo;
	// Column blog_link
	private String link;

	/**
	 * This is the local row id only, not a server id. A Blog built in code has 0 until it is set.
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	/**
	 * The text is returned as stored, so any HTML in it is still markup.
	 */
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
