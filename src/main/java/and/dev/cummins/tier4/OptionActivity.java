/*
 * Chooses on every resume between showing stored option rows and fetching all content first, then
 * opens the screen for the row tapped. onResume empties the stored content when a reset or
 * notification flag is set, then checks for menu rows; with none it calls getCatogries.
 * getCatogries runs the request on a background thread and posts back to the main thread, which
 * stores every parsed section through saveAllAppData and fills the rows through showOptions. The
 * static flags are set by other screens and read here on resume. openOption does nothing until
 * showOptions has filled the row arrays.
 */
package and.dev.cummins.tier4;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.web.CategoriesParseHandler;
import and.dev.cummins.web.ImageLoader;
import and.dev.cummins.web.PDFLoader;
import and.dev.cummins.web.WebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * The options screen every home button unwinds to. It downloads the content when none is stored
 * and shows the two option menu rows: the top one opens the sub-category screen, the bottom one
 * the menu screen.
 */
public class OptionActivity extends Activity {

	public static String whichScreenOpened = "";
	/** Set by a home button or a reset; every screen above this one finishes as it resumes. */
	public static boolean isHomeButtonPressed = false;
	/** True after the top option, which gives the screens opened from it the gray theme. */
	public static boolean isFirstButtonTaped = false;
	/**
	 * Handled like isPDFNeedToDownload on resume: either one wipes the stored content and the PDF
	 * cache, and both are cleared together.
	 */
	public static boolean isNotificationDialogVisible = false;
	/** Set by "reset offline data": the stored content and cached PDFs are downloaded again. */
	public static boolean isPDFNeedToDownload = false;

	Context context;
	CumminsDatabase database;
	WebService webService;
	ImageLoader imageLoader;
	Handler mHandler;
	/**
	 * Non-null only while the loading dialog is on screen; the download callback dismisses it and
	 * sets it back to null.
	 */
	public ProgressDialog dialog = null;
	/**
	 * The download thread, set in getCatogries and set back to null by the callback it posts, so
	 * it stays non-null until the main thread has handled the answer.
	 */
	Thread t;
	/**
	 * Sent with the category request: the telephony device id, or the Android id when that is
	 * null.
	 */
	String imei;
	/**
	 * Written by the download thread before it posts, and read only inside that posted callback,
	 * which therefore sees the finished answer.
	 */
	String response;
	TextView textViewTopImageTitle, textViewBottomImageTitle;
	ImageView buttonTopImage, buttonBottomImage;
	ProgressBar progressBarCenter;
	/** Id, name and image url of the two option menu rows, top first. */
	String[] optionIds = new String[2], optionNames = new String[2], optionUrls = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as window features can only be requested before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen_option_tab);
		context = this;
		database = new CumminsDatabase(context);
		webService = new WebService();
		imageLoader = new ImageLoader(context);
		mHandler = new Handler();

		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
		if (imei == null) {
			imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		textViewTopImageTitle = (TextView) findViewById(R.id.textViewTopImageTitle);
		textViewBottomImageTitle = (TextView) findViewById(R.id.textViewBottomImageTitle);
		buttonTopImage = (ImageView) findViewById(R.id.buttonTopImage);
		buttonBottomImage = (ImageView) findViewById(R.id.buttonBottomImage);
		progressBarCenter = (ProgressBar) findViewById(R.id.progressBarCenter);
		progressBarCenter.setVisibility(View.GONE);

		// The top row sets the gray-theme flag and opens row 0 in the sub-category screen; the
		// bottom row clears the flag and opens row 1 in the menu screen.
		findViewById(R.id.rLayoutTopImagesAndText).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstButtonTaped = true;
				openOption(0, SubCategoryActivity.class);
			}
		});
		findViewById(R.id.rLayoutBottomImagesAndText).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstButtonTaped = false;
				openOption(1, HomeActivity.class);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every screen above has finished by now, so the unwinding stops here.
		isHomeButtonPressed = false;
		database.open();
		// Both flags are cleared before the wipe, so a single request empties the store only once;
		// the empty store then makes the check below start a fresh download.
		if (isPDFNeedToDownload || isNotificationDialogVisible) {
			isPDFNeedToDownload = false;
			isNotificationDialogVisible = false;
			database.deleteAllContent();
			new PDFLoader(context).clearCache();
		}
		// Only menu rows with a blank type count, so a store holding nothing but option rows still
		// leads to a download.
		boolean isDataStored = database.isDataExistInTable();
		database.close();
		if (isDataStored) {
			showOptions();
		} else {
			getCatogries();
		}
	}

	private void openOption(int i, Class<?> screen) {
		// A tap before showOptions has found this row, for example during the first download, is
		// ignored.
		if (optionIds[i] == null)
			return;
		Bundle bundle = new Bundle();
		bundle.putString("title", optionNames[i]);
		bundle.putString("parentID", optionIds[i]);
		bundle.putString("menuUrl", optionUrls[i]);
		startActivity(new Intent(context, screen).putExtras(bundle));
	}

	private void showOptions() {
		database.open();
		// Option rows are the menu rows whose menu type is not blank.
		Cursor cursor = database.fetchAllMenuItems("option");
		// Takes at most the first two rows, reading the id from column 1, the name from column 2
		// and the image url from column 8. With a single row, index 1 stays null, so the bottom
		// row stays blank and ignores taps.
		for (int i = 0; i < 2 && cursor.moveToPosition(i); i++) {
			optionIds[i] = cursor.getInt(1) + "";
			optionNames[i] = cursor.getString(2);
			optionUrls[i] = cursor.getString(8);
		}
		cursor.close();
		database.close();
		showOption(0, textViewTopImageTitle, buttonTopImage);
		showOption(1, textViewBottomImageTitle, buttonBottomImage);
	}

	private void showOption(int i, TextView title, ImageView image) {
		if (optionIds[i] == null)
			return;
		title.setText(optionNames[i]);
		// Type 2 shows the image without animation; the one center progress bar shows while either
		// image downloads.
		imageLoader.DisplayImage(optionUrls[i], this, image, 2, progressBarCenter);
	}

	public void getCatogries() {
		// Offline, only a toast appears and nothing is fetched; because the store is still empty,
		// the next resume tries again.
		if (!isNetworkFound()) {
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
			return;
		}
		webService.openCategoriesHandler();
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.loading_message));
		dialog.setIndeterminate(true);
		// Not cancelable, so the screen stays blocked until the posted callback dismisses the
		// dialog.
		dialog.setCancelable(false);
		dialog.show();
		t = new Thread() {
			public void run() {
				response = webService.getCatogries(imei, context);
				// mHandler was created on the main thread in onCreate, so the database writes and
				// view updates below run there. Only the exact string "200" counts as success; any
				// other answer, null included, shows the error toast.
				mHandler.post(new Runnable() {
					public void run() {
						t = null;
						dialog.dismiss();
						dialog = null;
						if ("200".equals(response)) {
							saveAllAppData();
							showOptions();
						} else {
							Toast.makeText(context, "Server not responding", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		};
		t.start();
	}

	public boolean isNetworkFound() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, and so does a network that is
		// still connecting.
		return netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Stores every section of the last download, as the list screens do.
	 */
	public void saveAllAppData() {
		CategoriesParseHandler h = webService.categoriesParseHandler;
		// One timestamp is shared by every row stored in this pass.
		String curTimeStamp = "" + System.currentTimeMillis();
		database.open();
		// Each section is a set of vectors read at the same index; count turns a missing vector
		// into zero rows, so that section's loop is skipped.
		for (int i = 0; i < count(h._menuIdVector); i++) {
			database.insertMenuInfoTable(Integer.parseInt(h._menuIdVector.elementAt(i)),
					h._menuNameVector.elementAt(i), 0, 0.0, 0, h._menuTypeVector.elementAt(i), 0,
					h._menuImageUrlVector.elementAt(i));
		}
		// Optional columns go through valueAt, which gives "" where that vector is shorter than
		// the id vector instead of throwing.
		for (int i = 0; i < count(h._idVector); i++) {
			database.insertInstrumentPanelTable(Integer.parseInt(h._idVector.elementAt(i)),
					h._nameVector.elementAt(i), h._imagePathVector.elementAt(i),
					h._descriptionVector.elementAt(i), h._displayVector.elementAt(i),
					parseTime(h._modifytimeVector.elementAt(i)),
					Integer.parseInt(h._sequence_noVector.elementAt(i)), h._animationVector.elementAt(i),
					h._functionVector.elementAt(i), h._imagePath2Vector.elementAt(i),
					h._animation2Vector.elementAt(i), h._parentIdVector.elementAt(i),
					valueAt(h._extraImageVector, i), 1);
		}
		for (int i = 0; i < count(h._customerValueVector); i++) {
			database.insertCustomerServiceTable(h._customerValueVector.elementAt(i),
					parseTime(h._customerModifytimeVector.elementAt(i)),
					h._customerTitleVector.elementAt(i), 1);
		}
		for (int i = 0; i < count(h._serviceValueVector); i++) {
			database.insertServiceInfoTable(h._serviceValueVector.elementAt(i),
					parseTime(h._serviceModifytimeVector.elementAt(i)), curTimeStamp, 1);
		}
		for (int i = 0; i < count(h._switchTextVector); i++) {
			database.insertSwitchInfoTable(h._switchTextVector.elementAt(i),
					parseTime(h._switchModifytimeVector.elementAt(i)), curTimeStamp, 1);
		}
		for (int i = 0; i < count(h._resourceIdVector); i++) {
			database.insertOnlineResourceTable(Integer.parseInt(h._resourceIdVector.elementAt(i)),
					h._resourceNameVector.elementAt(i),
					parseTime(h._resourceModifytimeVector.elementAt(i)),
					Integer.parseInt(h._resourceSequenceNoVector.elementAt(i)), curTimeStamp, 1,
					valueAt(h._resourceParentIdVector, i));
		}
		for (int i = 0; i < count(h._pdfIdVector); i++) {
			database.insertPdfSettingTable(Integer.parseInt(h._pdfIdVector.elementAt(i)),
					Integer.parseInt(h._pdfResourceIdVector.elementAt(i)), h._pdf_linkVector.elementAt(i),
					h._pdfNameVector.elementAt(i), h._pdfOriginalNameVector.elementAt(i),
					parseTime(h._pdfModifytimeVector.elementAt(i)), curTimeStamp, 1);
		}
		// Runs while the database is still open, as the static method requires.
		saveSubCategoriesAndTexts(database, h, imageLoader);
		database.close();
	}

	/**
	 * Applies the sub-category and text records of the last answer by their function: delete
	 * removes the row, update replaces it, anything else stores it. Then each stored sub-category
	 * background image is fetched into the image cache. The database must be open.
	 */
	static void saveSubCategoriesAndTexts(CumminsDatabase database, CategoriesParseHandler h,
			ImageLoader imageLoader) {
		String curTimeStamp = "" + System.currentTimeMillis();
		// For "update" the old row is deleted and the new values inserted, for "delete" the row is
		// only deleted, and any other function, "" included, only inserts. For example, function
		// "Update" for id 31 removes row 31 and stores the new values in its place.
		for (int i = 0; i < count(h._subCatIdVector); i++) {
			int id = Integer.parseInt(h._subCatIdVector.elementAt(i));
			String function = valueAt(h._subCatFunctionVector, i);
			if (function.equalsIgnoreCase("update") || function.equalsIgnoreCase("delete"))
				database.deleteSubCategoryInfo(id);
			if (!function.equalsIgnoreCase("delete"))
				database.insertSubCategoryDataTable(id, h._subCatNameVector.elementAt(i),
						h._subCatTypeVector.elementAt(i), parseTime(valueAt(h._subCatModifyTimeVector, i)),
						Integer.parseInt(h._subCatSequenceVector.elementAt(i)),
						h._subCatParentIdVector.elementAt(i),
						valueAt(h._subCatReferenceIdVector, i), function, valueAt(h._subCatGroupIdVector, i),
						valueAt(h._subCatBackgroundImageUrlVector, i), curTimeStamp, 1);
		}
		for (int i = 0; i < count(h._textIdVector); i++) {
			int id = Integer.parseInt(h._textIdVector.elementAt(i));
			String function = valueAt(h._textFunctionVector, i);
			if (function.equalsIgnoreCase("update") || function.equalsIgnoreCase("delete"))
				database.deleteTextData(id);
			if (!function.equalsIgnoreCase("delete"))
				database.insertTextDataTable(id, h._textNameVector.elementAt(i),
						h._textValueVector.elementAt(i), parseTime(valueAt(h._textModifyTimeVector, i)),
						h._textParentIdVector.elementAt(i), function);
		}
		// Runs after both loops, so it covers the background images of rows just inserted and
		// skips those of deleted rows; cacheImage itself skips any url already on disk.
		Cursor cursor = database.fetchImageUrl("sub_category");
		while (cursor.moveToNext())
			imageLoader.cacheImage(cursor.getString(0));
		cursor.close();
	}

	private static int count(Vector<String> column) {
		// A null vector means the answer had no such section.
		return column == null ? 0 : column.size();
	}

	/** The column's value for row i, or "" where the server sent none. */
	static String valueAt(Vector<String> column, int i) {
		// For example, a column holding 3 values gives "" for i = 3.
		return i < count(column) ? column.elementAt(i) : "";
	}

	/** Server times read "yyyy-MM-dd HH:mm:ss" in local time; an unreadable one is stored as 0. */
	private static long parseTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Strict parsing, so an impossible field such as month 13 fails and stores 0 instead of
		// rolling into the next year; the "" that valueAt supplies also fails and gives 0.
		formatter.setLenient(false);
		try {
			return formatter.parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
