/*
 * Sends form-encoded POST bodies to one of four server endpoints on an AsyncTask worker and
 * reports the outcome to an optional listener. Callers build the body with makeGameLogString or
 * makeRequestString. Both URL-encode the text and add an MD5 hash of the raw text joined with
 * SEC_HASH. Callers then execute the task with a type string and that body. doInBackground maps
 * the type to a URL, posts the body and reads the reply. It calls the listener from the worker
 * thread with the type, a success flag and the body.
 */
package com.gardebex.android.muracity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GardeBexAsyncHttp extends AsyncTask<String, Void, String>
{

	final String BASICencodeAuthorization = "BASIC_AUTH_PLACEHOLDER";
	final static String URL_REQUEST  = MuraCityMain.BASEURL + "/command/muracity_request.php";
	final static String URL_GAMELOG = MuraCityMain.BASEURL + "/command/muracity_gamelog.php";
	final static String URL_UPDATEMYPAGE = MuraCityMain.BASEURL + "/command/muracity_updatemypage.php";
	final static String URL_GAMEVER = MuraCityMain.BASEURL + "/command/muracity_version.php";

	final static String KEY_UUID = "uuid";
	final static String KEY_CONTENTS = "cont";
	final static String KEY_MODEL = "model";
	final static String KEY_OS = "os";
	final static String KEY_HASH = "hash";

	final static String SEC_HASH = "SEC_HASH_PLACEHOLDER";

	Context mContext;
	GardeBexAsyncHttpListener mListener;
	
	final static String GAMELOG_TYPE_START = "START";
	final static String GAMELOG_TYPE_SLAYBOSS = "SLAYBOSS";
	final static String GAMELOG_TYPE_MAPLVUP = "MAPLVUP";
	final static String GAMELOG_TYPE_PLAYERLVUP = "PLAYERLVUP";
	final static String GAMELOG_TYPE_DAYSHIFT = "DAYSHIFT";
	final static String GAMELOG_TYPE_UPDATEMYPAGE = "UPDATEMYPAGE";
	final static String GAMELOG_TYPE_DEBUG = "DEBUG";
	
	public static interface GardeBexAsyncHttpListener {
		public void httpFinished( String responsetype, boolean success, String responsebody );
	}

	GardeBexAsyncHttp(Context cont) {
		mContext = cont;
		mListener = null;
	}

	GardeBexAsyncHttp(Context cont, GardeBexAsyncHttpListener listener) {
		mContext = cont;
		mListener = listener;
	}

	public static String GetUUID( GameControl _game )
	{
		// Three longs, each printed as 16 uppercase hex digits, make a 48-character id; the last
		// 16 digits hold the start time that makeGameLogString reads back.
		String uuid = String.format("%016X%016X%016X", _game.GetGameUUIDHigh(), _game.GetGameUUIDLow(), _game.GetStartTime());
		return uuid;
	}
	
	public static String makeGameLogString( String _type, GameControl _game ) {
		String cont;
		String uuid;
		// Integer division truncates: 95 frames gives 3.
		long pastTimeSec = _game.GetFrameNo() / 30;
		int plv = (int)_game.GetPlayerLevel();
		// Levels are sent one higher than stored, so a stored 0 is logged as 1.
		plv++;
		int mlv = (int)_game.GetMapLevel();
		mlv++;
		long gold = _game.GetGold();
		String mode = "RELEASE";
		
		long rtime = System.currentTimeMillis();
		long stime;

		uuid = GetUUID( _game );
		if(uuid.length() == 48)
		{
			String stimestr = uuid.substring(32, 48 );
			try
			{
				// Sixteen hex digits parsed as a signed long throw when the first digit is 8 or
				// above, as in "8000000000000000"; stime then falls back to rtime, so ptime
				// becomes 0.
				stime = Long.parseLong( stimestr.toLowerCase(), 16);
			}
			catch(NumberFormatException e)
			{
				stime = rtime;
			}
		}
		else
		{
			stime = rtime;
		}

		// Names and values alternate, separated by tabs; ptime is wall-clock milliseconds since
		// the start time, and makeLogParam's text is appended as is.
		cont = "mode\t"+mode+"\tuuid\t"+uuid+"\tver\t"+(((MuraCityMain)_game.GetHost().GetViewCls().GetContextCls()).GetVersionName())+"\ttype\t"+_type+"\ttime\t"+pastTimeSec+"\tptime\t"+(rtime-stime)+"\tplv\t"+plv+"\tmlv\t"+mlv+"\tgold\t"+gold;
		cont += _game.makeLogParam();

		String econt = null;
		try {
			econt = java.net.URLEncoder.encode(cont,"utf-8");
		}
		catch(Exception e0)
		{
			// If encoding fails, econt is still null and null is returned; doInBackground then
			// writes no body.
			return econt;
		}
		
		// The hash covers the raw text, not the URL-encoded form sent as cont.
		String encbody = KEY_CONTENTS + "=" +econt + "&" +KEY_HASH + "=" + makeHash(cont);
		
		return encbody;
	}

	private static String makeHash( String cont )
	{
		String ret = null;
		try
		{
			// If MD5 is unavailable the result stays null, and string concatenation in the callers
			// then writes "null" as the hash.
			ret = createDigest(cont + SEC_HASH );
		}
		catch(NoSuchAlgorithmException e)
		{	
		}
		return ret;
	}

	private static String createDigest(String source) throws NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, so the digest depends on it.
		byte[] data = source.getBytes();
		md.update(data);
		
		// バイナリをハッシュに変換
		byte[] digest = md.digest();
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<digest.length;i++) {
			int b = digest[i] & 0xff;
			// Each byte is padded to two digits, so 0x0a gives "0a" and the 16-byte digest always
			// becomes 32 characters.
			if(b<16){
				sb.append("0");
			}
			sb.append(Integer.toHexString(b).toLowerCase());
		}
		return sb.toString();
	}
	
	public static String makeRequestString( String cont, String uuid )
	{
		String enc = null;
		String smodel;
		String econt;
		try {
			econt = java.net.URLEncoder.encode(cont,"utf-8");
			smodel = java.net.URLEncoder.encode(Build.MODEL,"utf-8");

		}
		catch(Exception e0)
		{
			return enc;
		}

		// The uuid is inserted as given; the OS field is the numeric SDK level.
		enc = KEY_CONTENTS + "=" +econt + "&" +
				KEY_UUID + "=" + uuid + "&" +
				KEY_MODEL + "=" + smodel + "&" +
				KEY_OS + "=" + Build.VERSION.SDK_INT + "&" +
				KEY_HASH + "=" + makeHash(cont);

		return enc;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String ...params) {
		HttpURLConnection conn = null;
		OutputStreamWriter out = null;
		BufferedReader reader = null;
		try {

			String url = "";
			// params[0] picks the endpoint and is passed back as responsetype; an unknown type
			// leaves url empty, so the URL constructor throws MalformedURLException, an
			// IOException, and the listener gets a failure.
			if(params[0].equals("REQUEST")) url = URL_REQUEST;
			else if(params[0].equals("BADREQUEST")) url = URL_REQUEST;
			else if(params[0].equals("GAMELOG")) url = URL_GAMELOG;
			else if(params[0].equals("UPDATEMYPAGE")) url = URL_UPDATEMYPAGE;
			else if(params[0].equals("VERSION")) url = URL_GAMEVER;
				
			
			conn = (HttpURLConnection)(new URL(url)).openConnection();
			
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");

			out = new OutputStreamWriter( conn.getOutputStream() );
			// Closing the writer before getInputStream completes the request body; a null
			// params[1] posts an empty body.
			if(params[1] != null) out.write( params[1] );
			out.close();
			InputStream in = conn.getInputStream();
			// responseBodyからBufferedReaderを生成
			reader = new BufferedReader(new InputStreamReader(
					in));
			String line = null;
			StringBuilder buf = new StringBuilder();
			// 一行ずつ読み込む
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so a multi-line reply arrives joined into one
				// string.
				buf.append(line);
			}
			// 読み込みに使用したリソースの開放
			reader.close();
			if(mListener != null) 
			{
				// Statuses of 400 and above already throw from getInputStream and reach the catch;
				// any other code besides 200 reports failure with a null body here.
				if( conn.getResponseCode() == 200)
					mListener.httpFinished(params[0], true, buf.toString());
				else
					mListener.httpFinished(params[0], false, null );
			}
			// Results reach callers only through the listener, so the task's result is always null
			// and onPostExecute does nothing with it.
			return null;
		} catch (IOException e) {

			if(mListener != null) mListener.httpFinished(params[0], false, null );
			return null;
		} finally {
			// These second closes cover exceptions thrown before the normal close calls; closing
			// an already closed stream is harmless.
			try { if(out != null) out.close(); } catch (IOException e) {}
			try { if(reader != null) reader.close(); } catch (IOException e) {}
			if(conn != null) conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
