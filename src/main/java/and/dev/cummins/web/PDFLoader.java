/*
 * Shows PDF documents kept in a local cache folder, downloading them when missing and asking a web
 * service whether the cached copy was updated or deleted. DisplayPDF stores the request's id,
 * device id and last modify time, then getPDF either opens the cached file and checks the server
 * on a worker thread, or has ShowFile fetch it behind a progress dialog. callUpdatedPDFApi decides
 * from the server's first parsed record whether to download directly, ask the user, or fetch the
 * plain URL. Worker threads reach the user through myHandler's message codes. The confirmation
 * listener then downloads the update or removes the record and its file.
 */
package and.dev.cummins.web;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.tier4.OptionActivity;
import and.dev.cummins.tier4.R;
import and.dev.cummins.tier4.ResourceCategoryActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PDFLoader {
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/**
	 * Each cached PDF is stored here as the decimal hashCode of its URL plus ".pdf".
	 */
	private File cacheDir;
	Context context;
	Handler mHandler;
	public ProgressDialog dialog = null;
	private WebService webService = null;
	/**
	 * Hash name, without extension, of the file getPDF last looked up; the delete path and
	 * downloadPDF remove the file by this name.
	 */
	private String pdfFileNameForDelete = "";
	private String imei = "";
	/**
	 * Sent to the server by callUpdatedPDFApi; downloadUpdatedPDF replaces these with the server's
	 * values.
	 */
	private String pdfLastModifyTime = "";
	private String pdfId = "";
	/**
	 * True when getPDF found a cached copy, which makes callUpdatedPDFApi ask the user instead of
	 * downloading at once.
	 */
	private boolean isFileFound = false;
	private String pdfDownloadURL = "";
	/**
	 * Set when the server's first record has function "delete"; it selects the dialog text and the
	 * branch taken on "Yes".
	 */
	private boolean isRecordDeleted = false;
	private AlertDialog alert;
	private CumminsDatabase database;
	final int stub_id = R.drawable.stub;
	/**
	 * Holds only the most recently started worker; each start replaces it.
	 */
	Thread t;

	/**
	 * With external storage mounted the folder is "CumminsPdfs" on it, otherwise "lampImages"
	 * under the app cache; mkdirs creates any missing parent levels.
	 */
	public PDFLoader(Context context) {
		this.context = context;
		mHandler = new Handler();
		String sdState = android.os.Environment.getExternalStorageState();
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			cacheDir = new File(sdDir, "CumminsPdfs");
		} else
			cacheDir = new File(context.getCacheDir(), "lampImages");

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * Fresh database and web service objects are made for each request, and both flags are reset
	 * so a previous request's results cannot steer this one.
	 */
	public void DisplayPDF(String url, String imei, String pdfId,
			String pdfLastModifyTime) {

		Log.e("PDF URL", "" + url);
		database = new CumminsDatabase(context);
		webService = new WebService();
		this.imei = imei;
		this.pdfId = pdfId;
		this.pdfLastModifyTime = pdfLastModifyTime;
		isFileFound = false;
		isRecordDeleted = false;
		getPDF(url, context);
	}

	private void getPDF(String url, Context context) {
		// hashCode can be negative, giving names such as "-1234.pdf", and two URLs with equal
		// hashes share one file.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename + ".pdf");
		pdfFileNameForDelete = filename;
		pdfDownloadURL = url;
		if (f.exists()) {
			isFileFound = true;
			t = new Thread(new Runnable() {
				public void run() {
					callUpdatedPDFApi();
				}
			});
			t.start();

			// The cached copy opens at once. The update check goes to the server on its own
			// thread, and what it finds reaches myHandler.
			checkAndShowPDFInIntent(f);
		} else {
			isFileFound = false;
			ShowFile(url, f);
		}
	}

	/**
	 * Copies the response body into pdfFile in 1024-byte chunks; only on HTTP 200 does it record
	 * the PDF and delete the superseded copy, while other codes and I/O errors post message 3.
	 */
	public void downloadPDF(String imageURL, File pdfFile, int pdfId,
			int pdfResourceId, String pdfLink, String pdfName,
			String pdfOriginalName, long modifyTime, String fileName) {
		try {
			URL url = new URL(imageURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);
			// A connect taking over 10 seconds throws a SocketTimeoutException, an IOException
			// handled by the catch below.
			urlConnection.setConnectTimeout(10000);

			// connect
			urlConnection.connect();

			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				FileOutputStream fileOutput = new FileOutputStream(pdfFile);

				// Stream used for reading the data from the
				// internet
				InputStream inputStream = urlConnection.getInputStream();

				byte[] buffer = new byte[1024];
				while (true) {
					int len = inputStream.read(buffer);
					if (len == -1) {
						break;
					}
					fileOutput.write(buffer, 0, len);
				}

				fileOutput.close();
				inputStream.close();

				String pdfLocalPath = "";
				// callUpdatedPDFApi passes -1 for a plain download with no server record, so no
				// row is written then.
				if (pdfId != -1) {
					database.open();
					// Deleting before inserting keeps at most one row per PDF id.
					database.deletePdfSettingInfo(pdfId);
					database.insertPdfSettingTable(pdfId, pdfResourceId,
							pdfLink, pdfName, pdfOriginalName, modifyTime,
							pdfLocalPath, 1);
					database.close();
				}

				// Example: the requested URL hashes to "111" but the server's new link hashes to
				// "222"; 222.pdf was just written, so the stale 111.pdf is removed. An empty
				// fileName, from a plain download, skips this.
				if (!fileName.equalsIgnoreCase(pdfFileNameForDelete)
						&& fileName.trim().length() > 0) {
					File deletePdfFile = new File(cacheDir, pdfFileNameForDelete
							+ ".pdf");
					if (deletePdfFile != null && deletePdfFile.exists()) {
						deletePdfFile.delete();
						deletePdfFile.deleteOnExit();
						Log.e("File found and deleted...",
								"PDF file deleted...");
					}
				}
				// Tells the list screen its records changed.
				ResourceCategoryActivity.isRecordUpdated = true;
			} else {

				if (dialog != null)
					dialog.dismiss();
				myHandler.sendEmptyMessage(3);
			}

		} catch (IOException e) {
			e.printStackTrace();
			// A download cut short leaves no partial file for the next call to open.
			pdfFile.delete();
			myHandler.sendEmptyMessage(3);
		}

	}

	/**
	 * Removes every file inside cacheDir, so all downloaded PDFs must be fetched again.
	 */
	public void clearCache() {
		cache.clear();
		File[] files = cacheDir.listFiles();
		for (File f : files)
			f.delete();
	}

	/**
	 * Uses the same hash naming as getPDF, so passing the URL given to DisplayPDF removes that
	 * cached copy; errors are only logged.
	 */
	public void deletePdf(String url) {
		try {
			Log.e("PDFLoader*******", "DeletePDF=========" + url.hashCode());
			String filename = String.valueOf(url.hashCode());
			File f = new File(cacheDir, filename + ".pdf");
			f.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * With no connected network only a toast is shown and nothing is fetched; otherwise
	 * callUpdatedPDFApi downloads and opens the file on a worker while a non-cancelable dialog
	 * waits.
	 */
	public void ShowFile(String url, File f) {
		if (isNetworkFound()) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(context
					.getString(R.string.pdf_loading_wait_message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			t = new Thread() {
				public void run() {
					try {
						callUpdatedPDFApi();
						dialog.dismiss();
						dialog = null;
						sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
						dialog = null;
					}
				}
			};
			t.start();
		} else {
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * A network that is still connecting counts as absent.
	 */
	public boolean isNetworkFound() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
			return true;
		return false;
	}

	/**
	 * "Install" opens the store listing for a PDF reader; "Cancel" just closes the dialog.
	 */
	private void showPdfWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Please install an app to view PDF file.");
		builder.setCancelable(false);
		builder.setPositiveButton("Install", getButtonListener());
		builder.setNegativeButton("Cancel", null);
		builder.setTitle("PDF Viewer");
		AlertDialog alert = builder.create();
		alert.show();
	}

	private DialogInterface.OnClickListener getButtonListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				goToGooglePlayStoreEntry();
			}
		};
	}

	private void goToGooglePlayStoreEntry() {
		context.startActivity(getAppListingIntent());
	}

	private Intent getAppListingIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String pdfAppPackageName = "com.adobe.reader";
		intent.setData(Uri.parse("market://details?id=" + pdfAppPackageName));
		// NEW_TASK lets startActivity run from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Asks for activities that take a default VIEW of "application/pdf"; any exception counts as
	 * no viewer, which leads to the install prompt.
	 */
	private boolean isPdfAppAvailable() {
		boolean pdfAppAvailable = false;
		try {
			PackageManager manager = context.getPackageManager();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setType("application/pdf");
			List<ResolveInfo> list = manager.queryIntentActivities(i,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list.size() > 0) {
				pdfAppAvailable = true;
			}
		} catch (Exception exception) {

		}
		return pdfAppAvailable;
	}

	/**
	 * This is built at field initialisation, so messages are handled on the constructing thread's
	 * looper. what 0 means the file is missing, 1 asks to confirm an update or a deletion, 2
	 * offers to install a PDF viewer, and 3 says the download failed.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes other than 0 to 3 are ignored.
			int id = msg.what;
			switch (id) {
			case 0: {
				Toast.makeText(context, "File not found...", Toast.LENGTH_SHORT)
						.show();
			}
				break;

			case 2: {
				showPdfWarning();
			}
				break;

			case 1: {
				showUpdateWarning();
			}
				break;

			case 3: {
				Toast.makeText(context, "Request time out. Please try again...",
						Toast.LENGTH_LONG).show();
			}
			}
		}
	};

	/**
	 * isRecordDeleted is set by callUpdatedPDFApi before it sends message 1, so the text matches
	 * the server's answer; "No" keeps the cached copy as it is.
	 */
	private void showUpdateWarning() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (isRecordDeleted)
				builder.setMessage(context
						.getString(R.string.pdf_deleted_confirm_message));
			else
				builder.setMessage(context
						.getString(R.string.pdf_updated_confirm_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", getUpdateYesButtonListener());
			builder.setNegativeButton("No", null);
			builder.setTitle("Cummins");
			alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An update downloads on a worker behind a progress dialog; a deletion removes the row and
	 * cached file right away. Both paths then clear isRecordDeleted and ask
	 * ResourceCategoryActivity to refresh.
	 */
	private DialogInterface.OnClickListener getUpdateYesButtonListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {

				isFileFound = false;
				if (!isRecordDeleted) {
					// A dialog left from ShowFile is reused rather than replaced.
					if (dialog == null)
						dialog = new ProgressDialog(context);
					dialog.setMessage(context
							.getString(R.string.update_database_message));
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
					dialog.show();
					t = new Thread() {
						public void run() {
							try {
								downloadUpdatedPDF();
								dialog.dismiss();
								dialog = null;
								sleep(5000);
								t = null;
							} catch (Exception e) {
								if (dialog != null) {
									dialog.dismiss();
									dialog = null;
								}
								t = null;
							}
						}
					};
					t.start();
				} else {
					database.open();
					// pdfId holds the request's id as text; a non-numeric value throws
					// NumberFormatException here.
					database.deletePdfSettingInfo(Integer.parseInt(pdfId));
					database.close();
					File pdfFile = new File(cacheDir, pdfFileNameForDelete
							+ ".pdf");
					if (pdfFile != null && pdfFile.exists()) {
						pdfFile.delete();
						pdfFile.deleteOnExit();
						Log.e("File found and deleted...",
								"PDF file deleted...");
					}
				}
				isRecordDeleted = false;
				ResourceCategoryActivity.isRecordUpdated = true;
				ResourceCategoryActivity
						.checkAndUpdateListIfRecordsUpdatedOrDeleted();
			}
		};
	}

	/**
	 * Only the first element of each parsed vector is used. After replacing the database row or
	 * downloading the new link, it opens the file named by that link's hash.
	 */
	private void downloadUpdatedPDF() {
		String pdfLocalPath = "";
		if (webService.categoriesParseHandler._pdfIdVector.size() > 0) {
			String pdfid = webService.categoriesParseHandler._pdfIdVector
					.elementAt(0);
			String pdfResId = webService.categoriesParseHandler._pdfResourceIdVector
					.elementAt(0);
			String pdfLink = webService.categoriesParseHandler._pdf_linkVector
					.elementAt(0);
			String pdfName = webService.categoriesParseHandler._pdfNameVector
					.elementAt(0);

			String pdfOriginalName = webService.categoriesParseHandler._pdfOriginalNameVector
					.elementAt(0);
			String pdfModifyTime = webService.categoriesParseHandler._pdfModifytimeVector
					.elementAt(0);

			String pdfFunction = webService.categoriesParseHandler._pdfFunctionVector
					.elementAt(0);

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			formatter.setLenient(false);

			Date curDate = null;
			try {
				curDate = formatter.parse(pdfModifyTime);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			long modifyTime = 0;
			try {
				// When parsing failed curDate is null, the resulting exception is caught, and
				// modifyTime stays 0.
				modifyTime = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int pdfId = Integer.parseInt(pdfid);
			int pdfResourceId = Integer.parseInt(pdfResId);

			// A later callUpdatedPDFApi then sends the server's id and time instead of the
			// caller's.
			this.pdfId = pdfId + "";
			pdfLastModifyTime = modifyTime + "";
			String filename = String.valueOf(pdfLink.hashCode());
			File pdfFile = new File(cacheDir, filename + ".pdf");
			ResourceCategoryActivity.isRecordUpdated = true;
			// A file for the new link already exists, so only the database row needs replacing.
			if (pdfFile != null && pdfFile.exists()) {
				// rsource file is not modified
				database.open();
				database.deletePdfSettingInfo(pdfId);
				database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink,
						pdfName, pdfOriginalName, modifyTime, pdfLocalPath, 1);
				database.close();
				// This runs on the download thread; the list is refreshed on the main thread.
				mHandler.post(new Runnable() {
					public void run() {
						ResourceCategoryActivity
								.checkAndUpdateListIfRecordsUpdatedOrDeleted();
					}
				});
			} else {
				downloadPDF(pdfLink, pdfFile, pdfId, pdfResourceId, pdfLink,
						pdfName, pdfOriginalName, modifyTime, filename);
			}
			// If the download failed, the file is missing and message 0 is posted.
			checkAndShowPDFInIntent(pdfFile);
		}

	}

	/**
	 * Acts only when the service answers "200" and the resource screen is open. With a record: not
	 * cached and not deleted downloads at once, otherwise message 1 asks the user. Without a
	 * record: a missing file is downloaded from the original URL and opened, and a cached one was
	 * already opened by getPDF.
	 */
	private void callUpdatedPDFApi() {
		String responseCode = webService.getUpdateTimeForPDF(
				pdfLastModifyTime, pdfId, imei, context);
		if (responseCode.trim().length() > 0
				&& responseCode.equalsIgnoreCase("200")
				&& OptionActivity.whichScreenOpened
						.equalsIgnoreCase("resource")) {
			if (webService.categoriesParseHandler != null
					&& webService.categoriesParseHandler._pdfIdVector != null
					&& webService.categoriesParseHandler._pdfIdVector.size() > 0) {
				isRecordDeleted = false;
				// Only the first record's function decides between update and delete.
				String pdffunction = webService.categoriesParseHandler._pdfFunctionVector
						.elementAt(0);
				if (pdffunction.equalsIgnoreCase("delete"))
					isRecordDeleted = true;

				if (!isFileFound && !isRecordDeleted) {
					downloadUpdatedPDF();
				} else {
					myHandler.sendEmptyMessage(1);
				}
			} else {
				if (!isFileFound) {
					String filename = String.valueOf(pdfDownloadURL.hashCode());
					File pdfFile = new File(cacheDir, filename + ".pdf");
					downloadPDF(pdfDownloadURL, pdfFile, -1, -1, "", "", "",
							-1L, "");
					checkAndShowPDFInIntent(pdfFile);
				}
			}
		}
	}

	/**
	 * An existing file opens in a viewer; with no viewer message 2 offers an install, and a
	 * missing file closes any progress dialog and posts message 0.
	 */
	private void checkAndShowPDFInIntent(File f) {
		if (f.exists()) {
			if (isPdfAppAvailable()) {
				Uri path = Uri.fromFile(f);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(path, "application/pdf");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "No Application Available to View PDF",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				myHandler.sendEmptyMessage(2);
			}
		} else {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			myHandler.sendEmptyMessage(0);
		}
	}
}
