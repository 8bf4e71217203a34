/*
 * Holds only constants that name a database table, FeedBlog, and its columns: the "_id" key plus
 * link, title, description, content and date, numbered 1 to 6 in trailing comments.
 */
package br.com.norrilia.teamvillasboas.adapter;

public class BlogDBAdapter {
	protected static final String TAG = "ArquivoDBAdapter";

	// ================================================
	// FEED
	// ================================================

	// table name
	public static final String TABLE = "FeedBlog";

	// id key
	public static final String BLOG_FEED_ID = "_id"; // 1

	public static final String BLOG_FEED_LINK = "blog_link"; // 2
	public static final String BLOG_FEED_TITULO = "blog_titulo"; // 3
	public static final String BLOG_FEED_DESCRICAO = "blog_descricao"; // 4
	public static final String BLOG_FEED_CONTEUDO = "blog_conteudo"; // 5
	public static final String BLOG_FEED_DATA = "blog_data"; // 6

}
