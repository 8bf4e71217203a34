package br.com.norrilia.teamvillasboas.objects;

/**
 * One of the trainer's videos, row of table YoutubeVideo (columns titulo, thumbnail, nomecanal,
 * vizualizacao, data, duracao, videoID).
 */
public class YoutubeVideo {

	/**
	 * All seven values are kept as String, so view count, date and duration arrive as text and any
	 * parsing or formatting is left to the caller.
	 */
	private String titulo;
	// Thumbnail url
	private String thumbnail;
	private String nomecanal;
	// Column vizualizacao: view count
	private String vizualizacao;
	/**
	 * Plain text, like the other fields: nothing here checks its format.
	 */
	private String data;
	private String duracao;
	// YouTube id, the "VIDEO_ID" of PlayerActivity
	private String videoID;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getNomecanal() {
		return nomecanal;
	}

	public void setNomecanal(String nomecanal) {
		this.nomecanal = nomecanal;
	}

	public String getVizualizacao() {
		return vizualizacao;
	}

	public void setVizualizacao(String vizualizacao) {
		this.vizualizacao = vizualizacao;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDuracao() {
		return duracao;
	}

	public void setDuracao(String duracao) {
		this.duracao = duracao;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
}
