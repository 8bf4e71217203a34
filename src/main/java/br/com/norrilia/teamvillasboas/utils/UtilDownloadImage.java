/*
 * Downloads an image over HTTP, decodes it into a Bitmap and writes it as PNG into the app's
 * private files directory, resized by the screen density class from UtilDisplay. download is the
 * entry point. For profile images it calls downloadImageprofile, which picks the path
 * images/profile/<id> and a 90 by 90 target, and downloadBitmap then does the network and file
 * work. getBitmapFromInternalStorage reads such a file back. Failures are logged and not thrown,
 * so a caller sees them only as a missing or empty file.
 */
package br.com.norrilia.teamvillasboas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;


import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

public class UtilDownloadImage 
{
	private static final String TAG = UtilDownloadImage.class.getSimpleName();

	public static final int DOWNLOAD_PERFIL = 1;
    public static final String INTERNAL_FOLDER_IMAGES = "images";
    public static final String INTERNAL_FOLDER_IMAGES_PROFIEL = INTERNAL_FOLDER_IMAGES + "/profile/";
	
	/**
	 * Only a tipo_download equal to DOWNLOAD_PERFIL leads to a download. Any other value only
	 * makes sure the images folder exists.
	 */
	public static void download(Context context, int tipo_download, String stUrlDaImagem, String stId)
	{
		UtilLog.LOGD(TAG, "downloadAll");
		String folder = context.getFilesDir().getAbsolutePath() + File.separator + INTERNAL_FOLDER_IMAGES;
        File imagesFolder = new File(folder);

        if (!imagesFolder.exists()) 
        {
        	UtilLog.LOGD(TAG, "Cria diretorio de imagens");
            imagesFolder.mkdirs();
        }

        if(tipo_download == DOWNLOAD_PERFIL)
        {
        	downloadImageprofile(context, stUrlDaImagem, stId);
        }
	}

    public static void downloadImageprofile(Context context, String stUrlDaImagem, String stId) 
    {
    	UtilLog.LOGD(TAG, "downloadImageprofile");
        String s = context.getFilesDir().getAbsolutePath() + File.separator + INTERNAL_FOLDER_IMAGES_PROFIEL;
        File f = new File(s);

        if (!f.exists()) 
        {
        	UtilLog.LOGD(TAG, "Cria diretorio imagens perfil");
            f.mkdirs();
        }

        // stId is used as the file name, so there is one file per id and a later download for the
        // same id overwrites it.
        String fileToDownload = s + File.separator + stId;
               
        UtilLog.LOGD(TAG, "Baixando imagem para ID: " + stId);

        // 90 by 90 is the size kept on mdpi screens; downloadBitmap shrinks it on ldpi and keeps
        // the source size on hdpi and xhdpi.
        downloadBitmap(context, stUrlDaImagem, fileToDownload, 90, 90);
    }
    
    static void downloadBitmap(Context context, String url, String fileToDownload, int largura, int altura) 
    {
        X509HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        DefaultHttpClient client = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);
        registry.register(new org.apache.http.conn.scheme.Scheme("https", socketFactory, 443));

        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        new DefaultHttpClient(mgr, client.getParams());

        // Send http request
        HttpGet request = new HttpGet(url);
        HttpEntity entity = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try
        {
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            
            // Only status 200 is decoded and saved; any other status is logged and nothing is
            // written.
            if (statusCode == 200)
            {
            	UtilLog.LOGW(TAG, "N\u00c3O DEU --------- Error " + statusCode + " enquanto baixava " + url);

                entity = response.getEntity();

                if (entity != null) 
                {
                    try 
                    {
                        inputStream = entity.getContent();
                        // The wrapper makes each skip go the full requested distance unless the
                        // stream ends. decodeStream returns null when the data is not a decodable
                        // image.
                        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
                        // The file is created before decoding is checked; if bitmap is null,
                        // the use below throws and leaves the file empty. It is closed either way.
                        try (FileOutputStream out = new FileOutputStream(fileToDownload))
                        {
                            UtilDisplay u = new UtilDisplay();
                            // getDisplay returns the TELA_ constants themselves, so the == tests
                            // below match by reference. An equal string built elsewhere would not
                            // match.
                            String display = u.getDisplay(context);
                            UtilLog.LOGD(TAG, "Display = " + display);
                            
                            // LDPI = 120dpi
                            if (display == UtilDisplay.TELA_LDPI)
                            {
                            	// salva a imagem reduzida em 1,5 vez
                            	double largura_imagem = largura;
                            	// 90 / 1.5 = 60, so on ldpi a 90 by 90 request is saved as 60 by
                            	// 60; the int casts drop any fraction.
                            	largura_imagem = largura_imagem / 1.5;
                            	double altura_imagem = altura;
                            	altura_imagem = altura_imagem / 1.5;
                            	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)largura_imagem, (int)altura_imagem, true);
                            	// PNG is lossless, so the quality argument 90 has no effect.
                            	scaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            }
                            
                            // MDPI = 160dpi
                            else if(display == UtilDisplay.TELA_MDPI)
                            {
                            	// mdpi saves at exactly largura by altura, which stretches the
                            	// image if the source aspect ratio differs.
                            	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, largura, altura, true);
                                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            }
                            
                            // HDPI = 240dpi ou XHDPI = 320dpi
                            else
                            {
                            	// hdpi, xhdpi and any other value keep the image at its downloaded
                            	// size.
                            	bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            }
                            
                            // recycle frees the pixel memory, so bitmap must not be used after
                            // this line.
                            bitmap.recycle();
                            System.gc();
                        }
                        catch (Exception e) 
                        {
                        	// A failure while writing is reported only as a stack trace, and the
                        	// finally block below still runs.
                        	e.printStackTrace();
                        }
                    } 
                    finally 
                    {
                        if (inputStream != null) 
                        {
                            inputStream.close();
                        }
                        // consumeContent reads out whatever is left of the entity so its
                        // connection can be released.
                        entity.consumeContent();
                    }
                }
            } 
            else 
            {
                UtilLog.LOGW(TAG, "Error " + statusCode + " enquanto baixava " + url);
            }
        } 
        catch (Exception e)
        {
            // abort drops this request's connection. It is reached by failures in execute and in
            // the close and consume calls above.
            request.abort();
            UtilLog.LOGW(TAG, "Erro enquanto baixava " + url);
        }
    }
    
    /**
     * Returns null when the file does not exist or cannot be decoded.
     */
    public static Bitmap getBitmapFromInternalStorage(Context context, String path) 
    {
        Bitmap b = null;

        File f = new File(path);
        if (f.exists())
            b = BitmapFactory.decodeFile(f.getAbsolutePath());

        return b;
    }

    /**
     * An input stream whose skip keeps going until n bytes have been passed or the stream ends,
     * instead of stopping at the first short skip.
     */
    static class FlushedInputStream extends FilterInputStream 
    {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException 
        {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) 
            {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // A zero skip can mean either no progress or end of stream, and reading one byte
                // tells them apart. With n = 10, skips of 4 and then 0 followed by a successful
                // read give 5 so far, and the loop goes on.
                if (bytesSkipped == 0L) 
                {
                    int bite = read();
                    if (bite < 0) 
                    {
                        break; // we reached EOF
                    } 
                    else 
                    {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }


}
