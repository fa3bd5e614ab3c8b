/*
 * Sends HTTP POST requests to the content server's function.php, naming the server method in a
 * form field and signing each request with an MD5 hex token built from a fixed prefix and the
 * header values it sends. Category and update requests parse the XML reply through SAX into the
 * shared categoriesParseHandler, so openCategoriesHandler must run before getCatogries or
 * getUpdate, which never create a handler themselves. Every request first calls
 * uploadedLogAnalyticData. That method uses a background thread to pack the stored analytics rows
 * into XML via generateLogInXmlFormat, post them, and, on a 200 answer, delete them using the row
 * id kept in lastLogAnalyticIdForDelete. Failures set msg and return null, "-1" or an empty
 * string, depending on the method.
 */
package and.dev.cummins.web;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.tier4.SplashActivity;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class WebService {
	
	/**
	 * Shared SAX content handler that getCatogries, getUpdate and getUpdateTimeForPDF parse into;
	 * openCategoriesHandler replaces it with a fresh instance.
	 */
	public CategoriesParseHandler categoriesParseHandler;
	/**
	 * Set to "Unable to connect server" by every catch block and never reset here, so after a
	 * failure it keeps that text for callers to show.
	 */
	public String msg="";
	/**
	 * Base address taken from the system property content.server.url when it is set; every request
	 * appends "function.php" to it.
	 */
	String mUrl=System.getProperty("content.server.url", "http://service.example/api/");
	
	/**
	 * Id of the last analytics row packed by generateLogInXmlFormat, or 0 when no rows were found;
	 * the upload thread passes it to deleteLogAnalytic after the server answers 200.
	 */
	private int lastLogAnalyticIdForDelete=0;
	
	/**
	 * Empties and drops every vector of the old handler before replacing it, so any other code
	 * still holding those vectors sees them cleared rather than stale.
	 */
	public void openCategoriesHandler(){
		
		if(categoriesParseHandler !=null){
			
			if(categoriesParseHandler._response !=null){
				categoriesParseHandler._response=null;
			}
			
			if(categoriesParseHandler._idVector !=null){
				categoriesParseHandler._idVector.clear();
				categoriesParseHandler._idVector=null;
			}
			

			if(categoriesParseHandler._imagePathVector !=null){
				categoriesParseHandler._imagePathVector.clear();
				categoriesParseHandler._imagePathVector=null;
			}
			
			if(categoriesParseHandler._nameVector !=null){
				categoriesParseHandler._nameVector.clear();
				categoriesParseHandler._nameVector=null;
			}
			
			if(categoriesParseHandler._descriptionVector !=null){
				categoriesParseHandler._descriptionVector.clear();
				categoriesParseHandler._descriptionVector=null;
			}
			
			if(categoriesParseHandler._displayVector !=null){
				categoriesParseHandler._displayVector.clear();
				categoriesParseHandler._displayVector=null;
			}
			
			if(categoriesParseHandler._modifytimeVector !=null){
				categoriesParseHandler._modifytimeVector.clear();
				categoriesParseHandler._modifytimeVector=null;
			}
			
			
			if(categoriesParseHandler._sequence_noVector!= null) {
				categoriesParseHandler._sequence_noVector.clear();
				categoriesParseHandler._sequence_noVector = null;
			}
			
			
			if(categoriesParseHandler._animationVector !=null){
				categoriesParseHandler._animationVector.clear();
				categoriesParseHandler._animationVector=null;
			}
			
			if(categoriesParseHandler._functionVector !=null){
				categoriesParseHandler._functionVector.clear();
				categoriesParseHandler._functionVector=null;
			}
			// Both branches end with a brand-new handler, so the next parse starts from empty
			// state.
			categoriesParseHandler=new CategoriesParseHandler();
			
		}else{
			categoriesParseHandler=new CategoriesParseHandler();
		}
		
	}
	
	//Get API for categories

	public String getCatogries(String imei, Context context){
		
		// Starts the background analytics upload, then posts method=category. Returns "200" after
		// the body is parsed, "-1" when the ResponseCode header is anything else, and null
		// (responseValue is never assigned) when any exception is caught.
		uploadedLogAnalyticData(context);
		
		String url = mUrl +"function.php";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postMethod = new HttpPost(url.trim());
		String responseValue =null;
		String _version="1";
		String platform="android";
		try{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("method","category"));

			// The token input is prefix, imei, version and platform in that order, the same values
			// sent as headers; for imei "abc" the prefix is followed by "abc1android".
			String cipherString="CIPHER_SALT_PLACEHOLDER" +imei+_version+ platform;
			String securityToken = md5Text(cipherString);

			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			postMethod.setEntity(formEntity);
			postMethod.setHeader("Cipher", securityToken);
			postMethod.setHeader("Device", imei);
			postMethod.setHeader("Version", _version);
			postMethod.setHeader("platform", platform);

			HttpResponse response=httpClient.execute(postMethod);
			// Success is judged by the custom ResponseCode header, not by the HTTP status line.
			Header rHeader = response.getFirstHeader("ResponseCode");
			
			Log.e("getCatogries", "rHeader.getValue()====="+rHeader.getValue());
				
			if(!rHeader.getValue().equalsIgnoreCase("200")){
				return "-1";
			}
			
			HttpEntity entity = response.getEntity();
	
			// Namespace handling is switched on, and external general and parameter entities are
			// not loaded while parsing the reply.
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/namespaces", true);
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(categoriesParseHandler);
			InputSource is = new InputSource(entity.getContent());
			is.setEncoding("UTF-8");
			xr.parse(is);
			
			return rHeader.getValue();

		}catch (Exception e){
			e.printStackTrace();
			msg="Unable to connect server";
			Log.e("Exception", e.getMessage()+"");
		}finally{
			// Runs on every path, including the early "-1" return, so the connection is released;
			// by then the body has already been fully parsed.
			postMethod.abort();
		}
		
		return responseValue;

	}
	
	//Get new category list
	public String getUpdate(String imei, Context context){
		
		// Same flow as getCatogries but with method=update; the token omits the platform and no
		// platform header is sent.
		uploadedLogAnalyticData(context);
		
		String url = mUrl +"function.php";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postMethod = new HttpPost(url.trim());
		String responseValue =null;
		System.out.println("Imei number is "+imei+" **********************************");
		String _version="1";
		try{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("method","update"));

			// For imei "abc" the token input is the prefix followed by "abc1".
			String cipherString="CIPHER_SALT_PLACEHOLDER" +imei+_version;
			String securityToken = md5Text(cipherString);

			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			postMethod.setEntity(formEntity);
			postMethod.setHeader("Cipher", securityToken);
			postMethod.setHeader("Device", imei);
			postMethod.setHeader("Version", _version);

			HttpResponse response=httpClient.execute(postMethod);
			Header rHeader = response.getFirstHeader("ResponseCode");
			
			Log.e("getUpdate", "rHeader.getValue()========="+rHeader.getValue());
				
			if(!rHeader.getValue().equalsIgnoreCase("200")){
				return "-1";
			}
			
			HttpEntity entity = response.getEntity();
	
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/namespaces", true);
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(categoriesParseHandler);
			InputSource is = new InputSource(entity.getContent());
			is.setEncoding("UTF-8");
			xr.parse(is);
			
			return rHeader.getValue();

		}catch (Exception e){
			e.printStackTrace();
			msg="Unable to connect server";
			Log.e("Exception", e.getMessage()+"");
		}finally{
			postMethod.abort();
		}
		
		return responseValue;
		
	}
	
	//Get last update information
	public String getUpdateInfo(String imei, Context context){
		
		// Only the response code is checked and the body is never read; the token covers the
		// prefix plus imei alone, and no Version header is sent.
		uploadedLogAnalyticData(context);
		
		String url = mUrl +"function.php";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postMethod = new HttpPost(url.trim());
		String responseValue =null;
		try{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("method","update_info"));
			
			String cipherString="CIPHER_SALT_PLACEHOLDER" +imei;
			String securityToken = md5Text(cipherString);
			
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			postMethod.setEntity(formEntity);
			postMethod.setHeader("Cipher", securityToken);
			postMethod.setHeader("Device", imei);

			HttpResponse response=httpClient.execute(postMethod);
			Header rHeader = response.getFirstHeader("ResponseCode");
			Log.e("getUpdateInfo", "rHeader.getValue()   "+rHeader.getValue());
				
			if(!rHeader.getValue().equalsIgnoreCase("200")){
				return "-1";
			}
			return rHeader.getValue();

		}catch (Exception e){
			e.printStackTrace();
			msg="Unable to connect server";
			Log.e("Exception", e.getMessage()+"");
		}finally{
			postMethod.abort();
		}
		
		return responseValue;
	}

	public String getUpdateTimeForPDF(String pdfLastUpdatedTime, String pdfID, String imei, Context context){
		
		// pdfLastUpdatedTime must be epoch milliseconds as decimal text. Because parseLong runs
		// before the try, a NumberFormatException reaches the caller instead of setting msg.
		uploadedLogAnalyticData(context);
		
		// Result: the raw header value ("200") on success, "-1" for any other or missing value,
		// and "" after an exception. A missing header throws at getValue and therefore ends as "".
		String responseCode="";
		
		// Formats in the device's default time zone; "0" in a UTC zone becomes "1970-01-01
		// 00:00:00". The same text goes into both the token and the modifytime header, so they
		// agree.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setLenient(false);
		Date curDate = Calendar.getInstance().getTime();
		curDate.setTime(Long.parseLong(pdfLastUpdatedTime));
		String modifyTime = formatter.format(curDate);
		
		System.out.println("Imei number is "+imei+" **********************************");
		String url = mUrl +"function.php";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost postMethod = new HttpPost(url.trim());
		String _version="1";
		try{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("method","getFileUpdate"));

			String cipherString="CIPHER_SALT_PLACEHOLDER" +imei+_version+pdfID+modifyTime;
			String securityToken = md5Text(cipherString);

			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			postMethod.setEntity(formEntity);
			postMethod.setHeader("Cipher", securityToken);
			postMethod.setHeader("Device", imei);
			postMethod.setHeader("Version", _version);
			postMethod.setHeader("pdfid", pdfID);
			postMethod.setHeader("modifytime", modifyTime);
			

			HttpResponse response=httpClient.execute(postMethod);
			Header rHeader = response.getFirstHeader("ResponseCode");
			responseCode =rHeader.getValue();
			
			Log.e("getUpdate", "rHeader.getValue()========="+rHeader.getValue());
				
			if((responseCode==null) || (!responseCode.equalsIgnoreCase("200"))){
				return "-1";
			}
			
			HttpEntity entity = response.getEntity();
			
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setFeature("http://xml.org/sax/features/namespaces", true);
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Creates a handler on demand, so this method works even if openCategoriesHandler was
			// never called.
			if(categoriesParseHandler==null) {
				categoriesParseHandler=new CategoriesParseHandler();
			}
			xr.setContentHandler(categoriesParseHandler);
			InputSource is = new InputSource(entity.getContent());
			is.setEncoding("UTF-8");
			xr.parse(is);

		}catch (Exception e){
			e.printStackTrace();
			msg="Unable to connect server";
			Log.e("Exception", e.getMessage()+"");
			// An answer that could not be read is no success.
			responseCode="";
		}finally{
			postMethod.abort();
		}
		return responseCode;
	}
	
	/**
	 * Current epoch time in milliseconds as decimal text.
	 */
	public String getTimeStamp(){ 
			return System.currentTimeMillis()+"";
	}

	/**
	 * Reads the whole stream in the platform default charset and ends every line with "\n",
	 * including the last one. An IOException returns whatever text was read so far.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
				Log.v("                ", "                "+line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	private  String md5Text(String plaintext) {
		
        // Bytes come from the platform default charset; the digest is returned as the hex text
        // produced by MD5.toHex.
        byte[] plain = plaintext.getBytes();
        MD5 md5 = new MD5( plain );
        byte[] result = md5.doFinal();
        String hashResult = MD5.toHex( result );
        return hashResult;

	}	
	
	public  String generateDeviceId(){
		
		// Produces a value from 0 to 99,999,999 with no zero padding, so it has one to eight
		// digits; toLowerCase and trim leave digits unchanged. For example, 40721 becomes "eahcb".
		int randomInt = new Random().nextInt(100000000);
		String imei=randomInt+"";
		imei=imei.toLowerCase().trim();
		return (changeDeviceIdInfo(imei));
		
	}
	
	/**
	 * Maps each digit 0–9 to a–j and copies any other character unchanged, so "35a9" becomes
	 * "dfaj" and a string with no digits is returned as is.
	 */
	public  String changeDeviceIdInfo(String imei){
		
		String orgString="";
		for(int i=0; i<imei.length(); i++){
			char dChar;
			if(imei.charAt(i)=='0'){
				dChar='a';
			}
			else if(imei.charAt(i)=='1'){
				
				dChar='b';
			}else if(imei.charAt(i)=='2'){
				dChar='c';
			}else if(imei.charAt(i)=='3'){
				dChar='d';
			}
			else if(imei.charAt(i)=='4'){
				dChar='e';
			}
			else if(imei.charAt(i)=='5'){
				dChar='f';
			}
			else if(imei.charAt(i)=='6'){
				dChar='g';
			} 
			else if(imei.charAt(i)=='7'){
				dChar='h';
			}
			else if(imei.charAt(i)=='8'){
				dChar='i';
			}
			else if(imei.charAt(i)=='9'){
				dChar='j';
			}else{
				dChar =imei.charAt(i);
			}

			orgString =orgString +dChar;
		}
		return orgString;
	}
	
	//Upload user analytic to server
	public void uploadedLogAnalyticData(final Context context){
		
		// The static SplashActivity.isLogUploading flag allows only one upload thread at a time; a
		// call made while it is set only logs and returns.
		if(!SplashActivity.isLogUploading) {
			
			// Set before the thread starts, so a second call made meanwhile does not upload the
			// same rows again.
			SplashActivity.isLogUploading = true;
			Thread thread = new Thread( new Runnable() {
				public void run()
				{
					try {
					
						// An empty string means there were no stored rows, so nothing is sent; the
						// outer finally still clears the flag.
						String xmlLogAnalytics = generateLogInXmlFormat(context);
						if(xmlLogAnalytics.trim().length()>0) {
							String platform="android";
					        TelephonyManager mTelephonyMgr;
					        mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
					        // Device id fallback chain: the telephony device id, then ANDROID_ID,
					        // then "27" followed by the sum of thirteen Build field lengths, each
					        // taken mod 10. That sum ranges from 0 to 117; a sum of 45 gives
					        // "2745".
					        String imei=mTelephonyMgr.getDeviceId();
				            if(imei==null){
				            	imei = Settings.Secure.getString(
				            			context.getContentResolver(), Settings.Secure.ANDROID_ID); 
				            }
				            if((imei == null) || (imei.trim().length()==0)) {
				            	int PUID = Build.BOARD.length()%10+ Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 +
				                        Build.DEVICE.length()%10 + Build.DISPLAY.length()%10+ Build.HOST.length()%10 +
				                        Build.ID.length()%10+ Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
				                        Build.TAGS.length()%10 + Build.TYPE.length()%10+ Build.USER.length()%10 ;
				            	imei="27"+PUID;
				            }
						
							String url = mUrl +"function.php";
							HttpClient httpClient = new DefaultHttpClient();
							HttpPost postMethod = new HttpPost(url.trim());
							try{
								String _version="1";
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
								nameValuePairs.add(new BasicNameValuePair("method","log_analytics"));
								nameValuePairs.add(new BasicNameValuePair("analytics", xmlLogAnalytics));  
							
								// The token also covers the whole XML payload, so it must use
								// exactly the same string that is sent in the analytics field.
								String cipherString="CIPHER_SALT_PLACEHOLDER" +imei+_version+xmlLogAnalytics+platform;
								String securityToken = md5Text(cipherString);
								
								UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
								postMethod.setEntity(formEntity);
								postMethod.setHeader("Cipher", securityToken);
								postMethod.setHeader("Device", imei);
								postMethod.setHeader("Version", _version);
								postMethod.setHeader("platform", platform);
							

								HttpResponse response=httpClient.execute(postMethod);
								Header rHeader = response.getFirstHeader("ResponseCode");
								String responseCode =rHeader.getValue();
								Log.e("getUpdate", "rHeader.getValue()========="+rHeader.getValue());
								
								// Rows are deleted only on an exact 200. Otherwise they stay
								// stored, and the next upload re-reads and resends all of them.
								if((responseCode != null) && responseCode.equalsIgnoreCase("200")){
								
									// The body is read only so it can be logged; nothing else uses
									// it.
									String responseBody = convertStreamToString(response.getEntity().getContent());
									Log.e("Response is", " "+responseBody);
									CumminsDatabase database = new CumminsDatabase(context);
									database.open();
									// Relies on the field that generateLogInXmlFormat set earlier
									// in this same thread, before the request was sent.
									boolean isDeleted = database.deleteLogAnalytic(lastLogAnalyticIdForDelete);
									database.close();
									Log.e("isDeleted", "isDeleted"+isDeleted);
								}
							}catch (Exception e){
								e.printStackTrace();
								msg="Unable to connect server";
								Log.e("Exception", e.getMessage()+"");
							}finally{
								postMethod.abort();
							}
						}
					} finally {
						SplashActivity.isLogUploading = false;
					}
				}
			} );
			thread.start();
		} else {
			Log.e("Logs already uploading", "*********************");
		}
	}
	
	
	/*
	 *  Generate Log xml in below mentioned format and return 
	 *  from this method
	 *   <root>
	 *	   <analytics>
	 *	       <time>...</time>
	 *	       <timezome>...</timezome>
	 *	       <dst>...</dst>
	 *	       <user_id>...</user_id>
	 *	       <activity>...</activity>
	 *	       <os_version>...</os_version>
	 *	       <data_id>...</data_id>
	 *	       <meta_data>...</meta_data>
	 *	   </analytics>
	 *	 </root>
	 *   
	 */
	private String generateLogInXmlFormat(Context context) {
		
		// Reset first, so that a table with no rows leaves 0 rather than an id from an earlier
		// run.
		lastLogAnalyticIdForDelete = 0;
		
		String xml = "";
		
		CumminsDatabase database = new CumminsDatabase(context);
		database.open();
		Cursor cursor = database.fetchLogAnalyticData();
		
		if((cursor !=null) && (cursor.getCount()>0)) {
			
			xml = "<root>";
			// Each row becomes one analytics element with its columns in a fixed order. The
			// timezone column is written under the tag timezome, and a null column value appears
			// as the text "null" through string concatenation.
			for(int i=0; i<cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				xml = xml + "<analytics>";
				xml = xml + "<time>"+cursor.getString(cursor.getColumnIndex("time"))+"</time>";
				xml = xml + "<timezome>"+cursor.getString(cursor.getColumnIndex("timezone"))+"</timezome>";
				xml = xml + "<dst>"+cursor.getString(cursor.getColumnIndex("dst"))+"</dst>";
				xml = xml + "<user_id>"+cursor.getString(cursor.getColumnIndex("user_id"))+"</user_id>";
				xml = xml + "<activity>"+cursor.getString(cursor.getColumnIndex("activity"))+"</activity>";
				xml = xml + "<os_version>"+cursor.getString(cursor.getColumnIndex("os_version"))+"</os_version>";
				xml = xml + "<data_id>"+cursor.getString(cursor.getColumnIndex("data_id"))+"</data_id>";
				xml = xml + "<meta_data>"+cursor.getString(cursor.getColumnIndex("meta_data"))+"</meta_data>";
				xml = xml + "</analytics>";
			}
			xml = xml + "</root>";
			// Last LogAnalytic id for Delting after submit to server
			cursor.moveToLast();
			// Column 0 of the last cursor row is kept as the id that the upload thread later
			// passes to deleteLogAnalytic.
			lastLogAnalyticIdForDelete = cursor.getInt(0);
		}
		// The cursor is closed before the database, whether or not it held any rows.
		if(cursor !=null) {
			cursor.close();
			cursor.deactivate();
		}
		database.close();
		return xml;
	}

}
