package br.com.norrilia.teamvillasboas.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Exposes the FeedBlog table through a content URI. The URI is only matched, never checked, so
 * every call goes to FeedBlog.
 */
public class ProviderBlog extends ContentProvider {
	public static final String NAME = "blogs";
	private static final int CODE = 1;

	
	/**
	 * Esses campos definem a URI do provider. 
	 */
	// O AUTHORITY é o caminho para seu content provider
	public static final String AUTHORITY = "br.com.norrilia.teamvillasboas.database.blog";
	// As URIs definem o caminho para que possa ser acessada a informação deseja. Exemplo: content://com.exemplo.provider/getprovider/entradas
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"+NAME);

	// UriMatcher é usada para ler a URI e identificar se foi pedida uma tabela ("xxxx") ou linha ("xxxx/linha")
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only the table path is registered; there is no pattern for a single row.
		uriMatcher.addURI(AUTHORITY, NAME, CODE);
	}
	
	//Instancia da classe sqlite helper 
	private DatabaseHandler mDbHandler = null;
	@Override
	public boolean onCreate() {
		// Cria um objeto para acessar a base de dados
		mDbHandler = new DatabaseHandler(getContext());
		// Always true here; the database is opened lazily on the first query or write, not in this
		// method.
		return mDbHandler != null;
	}
	
	// Chamada quando um aplicativo requisita dados. Neste lugar deve conter o código que vai selecionar e entregar os dados.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("FeedBlog");

		// A null sortOrder leaves the rows in SQLite's default order.
		Cursor cursor = queryBuilder.query(mDbHandler.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		// Lets cursors held by observers refresh when insert, update, delete or bulkInsert later
		// call notifyChange on the same URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	// Utilizado para excluir uma linha do provider
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// A null selection deletes every row in FeedBlog.
		int delCount = mDbHandler.getReadableDatabase().delete("FeedBlog", selection, selectionArgs);

		getContext().getContentResolver().notifyChange(uri, null);		
		return delCount;
	}

	// Utilizado para inserir uma linha no provider
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// The new row id is dropped and null is returned, so callers cannot get the inserted row's
		// URI.
		mDbHandler.getReadableDatabase().insert("FeedBlog", null, values);
		
		getContext().getContentResolver().notifyChange(uri, null);		

		return null;
	}

	// Utilizado para atualizar uma linha do Provider
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
	
		int updCount = mDbHandler.getReadableDatabase().update("FeedBlog", values, selection, selectionArgs);			
       
		getContext().getContentResolver().notifyChange(uri, null);		
		
		return updCount;

	}

	//Utilizado para executar varias operacoes iguais de uma vez (Ex.: Inserir 3 linhas ao mesmo tempo) 
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Stays 0 if any row fails, because the exception leaves the method before the count is
		// set.
		int numInserted = 0;  
    	SQLiteDatabase sqlDB = mDbHandler.getWritableDatabase();  
    	sqlDB.beginTransaction();  
    	try {  
    		for (ContentValues cv : values) {  
    			// Under CONFLICT_REPLACE, a row that clashes with an existing one replaces it
    			// instead of failing.
    			long newID = sqlDB.insertWithOnConflict("FeedBlog", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

    			// A failed insert returns -1; throwing here skips setTransactionSuccessful, so
    			// endTransaction rolls back every row already written in this batch.
    			if (newID <= 0) {  
    				throw new SQLException("Falhou para durante insercao da linha: " + uri);  
    			}  
    		}  
    		sqlDB.setTransactionSuccessful();  

    		// Observers are notified only after the whole batch has succeeded.
    		getContext().getContentResolver().notifyChange(uri, null);  
    		numInserted= values.length;
    	} finally {  
    		sqlDB.endTransaction();  
    	} 
		return numInserted;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}

}
