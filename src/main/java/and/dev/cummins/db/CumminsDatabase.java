/*
 * Keeps one on-device SQLite database of twelve tables: menus, sub categories, instrument panel
 * entries, text blocks, service, customer service and switch content, online resources, PDF
 * settings, image paths, update times, and a queue of usage log rows. The nested helper builds the
 * schema on first use and rebuilds it on a version change. open() must run before anything else,
 * because it stores the writable handle in mDb and then adds late columns and tables. Every
 * insert, fetch, update and delete method works on that one shared handle. Fetch methods return
 * open Cursors that the caller must close, while the check and max methods close their own before
 * returning.
 */
package and.dev.cummins.db;

import and.dev.cummins.tier4.UtilityClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class CumminsDatabase
{
	/**
	 * _id is the autoincrement primary key of every table here, and Android's CursorAdapter needs
	 * a column by that name. The single-value tables, the log table and the html write-back all
	 * select rows by it.
	 */
	public static final String KEY_ID = "_id";
	/**
	 * MENU_ID and MENU_NAME hold the same strings as CATEGORY_ID and CATEGORY_NAME. The menu
	 * table's id column is therefore category_id, and queries written with either constant hit the
	 * same column.
	 */
	public static final String MENU_ID = "category_id";
	public static final String MENU_NAME = "category_name";
	public static final String MENU_TYPE = "category_type";
	public static final String MENU_IMAGE = "menu_image";
	public static final String MODIFY_TIME = "modify_time";
	public static final String LAST_UPDATE_TIME = "last_update_time";
	public static final String CURRENT_TIME = "current_time";
	public static final String PARENT_ID = "parent_id";
	public static final String PDF_LINK = "pdf_link";
	public static final String PDF_NAME = "pdf_name";
	/**
	 * The string is spelled as it is stored in existing tables. Changing it would make reads and
	 * writes name a column those tables do not have, since the create statements never alter a
	 * table that already exists.
	 */
	public static final String PDF_ORIGINAL_NAME = "pdf_orignal_name";
	public static final String PDF_ID = "pdf_id";
	public static final String IMAGE_LOCAL_PATH = "image_local_path";

	public static final String KEY_THREAD_ID = "key_threadid";

	// Columns from online resources table
	public static final String RESOURCE_ID = "resource_id";
	public static final String RESOURCE_NAME = "resource_name";
	public static final String RESOURCE_MODIFY_TIME = "resource_modify_time";
	public static final String RESOURCE_SEQ_NO = "resource_seq_no";

	// Columns shared by several tables
	public static final String SEQ_NO = "seq_no";
	public static final String PDF_MODIFY_TIME = "pdf_modify_time";
	/**
	 * EXTRA_VALUE_2 is text and EXTRA_VALUE_3 is integer in every table that has them. The menu
	 * table keeps its menu type string in extra_value_2, and the instrument panel fetch uses
	 * extra_value_1 as its parent id filter.
	 */
	public static final String EXTRA_VALUE_2 = "extra_value_2";
	public static final String EXTRA_VALUE_3 = "extra_value_3";
	public static final String EXTRA_VALUE_1 = "extra_value_1";

	// Columns for service infomation table
	public static final String SERVICE_VALUE = "service_value";

	// Columns for customer service information table
	public static final String CUSTOM_VALUE = "custom_value";

	// Columns for switch infomation table
	public static final String SWITCH_TEXT = "switch_text";

	// Columns for instrument panel table
	public static final String DESCRIPTION = "descreption";
	public static final String DISPLAY = "display";
	public static final String ANIMATION = "animation";
	public static final String ANIMATION_2 = "animation_two";
	public static final String IMAGE_WEB_URL = "image_web_url";
	public static final String IMAGE_WEB_URL_2 = "image_web_url_two";
	public static final String CATEGORY_ID = "category_id";
	public static final String CATEGORY_NAME = "category_name";
	public static final String FUNCTION = "function";

	// Columns for pdf setting table
	public static final String PDF_RESOURCE_ID = "pdf_resource_id";

	// Columns for text data table
	public static final String TEXT_ID = "text_id";
	public static final String TEXT_NAME = "text_name";
	public static final String TEXT_VALUE = "text_value";

	// Columns for Log analytic table
	public static final String TIME = "time";
	public static final String TIMEZONE = "timezone";
	public static final String USER_ID = "user_id";
	public static final String DST = "dst";
	public static final String DATA_ID = "data_id";
	public static final String ACTIVITY = "activity";
	public static final String OS_VERSION = "os_version";
	public static final String META_DATA = "meta_data";
	public static final String ADD_TIME = "add_time";

	// Columns for sub_category_table table
	public static final String SUB_CATEGORY_TYPE = "sub_cat_type";
	public static final String SUB_CATEGORY_GROUP_ID = "sub_group_id";
	public static final String SUB_CATEGORY_REFERENCE_ID = "reference_id";



	// TAG is for logging errors
	private static final String TAG = "CumminsDB";

	/**
	 * SQLiteOpenHelper opens or creates a file of this name in the app's database directory.
	 */
	private static final String DATABASE_NAME = "CumminsDatabase";
	/**
	 * Raising this number makes the helper call onUpgrade on the next open, which drops every
	 * table and loses all stored rows. Lowering it makes the open fail with the platform's default
	 * downgrade error.
	 */
	private static final int DATABASE_VERSION = 2;

	private static final String INSTRUMENT_PANEL_TABLE = "instrument_panel_table";
	private static final String CUSTOMER_SERVICE_TABLE = "customer_service_table";
	private static final String SERVICE_INFO_TABLE = "service_info_table";
	private static final String ONLINE_RESOURCES_TABLE = "online_resources_table";
	private static final String PDF_SETTING_TABLE = "pdf_settings_table";
	private static final String UPDATE_INFO_TABLE = "update_settings_table";
	private static final String IMAGE_INFO_TABLE = "image_info_table";
	private static final String SWITCH_INFO_TABLE = "switch_info_table";
	private static final String MENU_INFO_TABLE = "menu_info_table";
	private static final String TEXT_DATA_TABLE = "text_data_table";
	private static final String LOG_ANALYTIC_TABLE = "log_analytic_table";
	private static final String SUB_CATEGORY_TABLE = "sub_category_table";

	// Database creation sql statement
	private static final String TEXT_DATA_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TEXT_DATA_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ TEXT_ID
			+ " integer, "
			+ TEXT_NAME
			+ " text, "
			+ TEXT_VALUE
			+ " text, "
			+ MODIFY_TIME
			+ " double, " + PARENT_ID + " text, " + FUNCTION + " text" + " );";
	/**
	 * Every create statement uses IF NOT EXISTS. Running one again, as open() does for several,
	 * leaves an existing table and its rows untouched, but it also never adds a column that the
	 * table lacks.
	 */
	private static final String INSTRUMENT_PANEL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ INSTRUMENT_PANEL_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ CATEGORY_ID
			+ " integer, "
			+ CATEGORY_NAME
			+ " text, "
			+ IMAGE_WEB_URL
			+ " text, "
			+ IMAGE_WEB_URL_2
			+ " text, "
			+ DESCRIPTION
			+ " text, "
			+ DISPLAY
			+ " text, "
			+ MODIFY_TIME
			+ " double, "
			+ SEQ_NO
			+ " integer, "				
			+ ANIMATION
			+ " text, "				
			+ ANIMATION_2
			+ " text, "
			+ FUNCTION
			+ " text, "
			+ EXTRA_VALUE_1
			+ " text, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";
	/**
	 * The customer service, service info and switch tables each hold one content column. Their
	 * update methods address rows by _id, not by a caller-supplied id.
	 */
	private static final String CUSTOMER_SERVICE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ CUSTOMER_SERVICE_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ CUSTOM_VALUE
			+ " text, "
			+ MODIFY_TIME
			+ " double, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";

	private static final String SERVICE_INFO_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ SERVICE_INFO_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ SERVICE_VALUE
			+ " text, "
			+ MODIFY_TIME
			+ " double, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";

	/**
	 * Parent id, reference id and group id are text columns, so they sort and compare as strings.
	 * Group "10" sorts before group "9".
	 */
	private static final String SUB_CATEGORY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ SUB_CATEGORY_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ CATEGORY_ID
			+ " integer, "
			+ CATEGORY_NAME
			+ " text, "
			+ SUB_CATEGORY_TYPE
			+ " text, "
			+ MODIFY_TIME
			+ " double, "
			+ SEQ_NO
			+ " integer, "
			+ PARENT_ID
			+ " text, " 
			+ SUB_CATEGORY_REFERENCE_ID 
			+ " text, "
			+ FUNCTION 
			+ " text, " 
			+ SUB_CATEGORY_GROUP_ID 			
			+ " text, "
			+ EXTRA_VALUE_1 
			+ " text, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";



	private static final String SWITCH_INFO_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ SWITCH_INFO_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ SWITCH_TEXT
			+ " text, "
			+ MODIFY_TIME
			+ " double, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";

	/**
	 * This statement has no parent_id column. open() adds it with ALTER TABLE, and
	 * ONLINE_RESOURCES_TABLE_COLUMNS, insertOnlineResourceTable and fetchAllOnlineResources all
	 * need that column to exist.
	 */
	private static final String ONLINE_RESOURCES_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ ONLINE_RESOURCES_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ RESOURCE_ID
			+ " integer, "
			+ RESOURCE_NAME
			+ " text, "
			+ RESOURCE_MODIFY_TIME
			+ " double, "
			+ RESOURCE_SEQ_NO
			+ " integer, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";

	/**
	 * menu_image is already part of this statement. On a freshly created file, open()'s ALTER for
	 * that column therefore fails with a duplicate column error, which is caught.
	 */
	private static final String MENU_ITEM_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ MENU_INFO_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ MENU_ID
			+ " integer, "
			+ MENU_NAME
			+ " text, "
			+ MENU_TYPE
			+ " integer, "
			+ MODIFY_TIME
			+ " double, "
			+ SEQ_NO
			+ " integer, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3
			+ " integer, "
			+ MENU_IMAGE + " text" + " );";

	private static final String PDF_SETTING_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ PDF_SETTING_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ PDF_ID
			+ " integer, "
			+ PDF_RESOURCE_ID
			+ " integer, "
			+ PDF_LINK
			+ " text, "
			+ PDF_NAME
			+ " text, "
			+ PDF_ORIGINAL_NAME
			+ " text, "
			+ PDF_MODIFY_TIME
			+ " double, "
			+ EXTRA_VALUE_2
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";

	/**
	 * Each row ties a category id to a web url and a local file path. deleteAllContent does not
	 * clear this table.
	 */
	private static final String IMAGE_INFO_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ IMAGE_INFO_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ KEY_THREAD_ID
			+ " integer, "
			+ CATEGORY_ID
			+ " integer, "
			+ IMAGE_WEB_URL
			+ " text, "
			+ IMAGE_LOCAL_PATH
			+ " text, "
			+ EXTRA_VALUE_2 + " text" + " );";

	/**
	 * The two time columns are double while current_time is text. insertUpdateInfoTable appends a
	 * new row on each call rather than replacing one.
	 */
	private static final String UPDATE_INFO_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ UPDATE_INFO_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ MODIFY_TIME
			+ " double, "
			+ LAST_UPDATE_TIME
			+ " double, "
			+ CURRENT_TIME // Record the updated current time
			+ " text, " + EXTRA_VALUE_1 + " text"+ " );";

	/**
	 * The declared type long matches none of SQLite's affinity keywords, so add_time gets NUMERIC
	 * affinity. Whole-second values are still stored as integers.
	 */
	private static final String LOG_ANALYTIC_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ LOG_ANALYTIC_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ TIME
			+ " text, "
			+ TIMEZONE
			+ " text, "
			+ DST
			+ " text, "
			+ USER_ID
			+ " text, "
			+ ACTIVITY
			+ " text, "
			+ OS_VERSION
			+ " text, "
			+ DATA_ID
			+ " text, "
			+ META_DATA
			+ " text, "
			+ ADD_TIME 
			+ " long, "
			+ EXTRA_VALUE_2 
			+ " text, "
			+ EXTRA_VALUE_3 + " integer" + " );";

	/**
	 * Each projection fixes the column order of the cursors it produces. Code that reads by index,
	 * such as getMaxSubCatIdBasedOnGroup reading index 5, depends on these arrays rather than on
	 * the create statements.
	 */
	public static final String[] TEXT_DATA_TABLE_COLUMNS = { KEY_ID, TEXT_ID,
			TEXT_NAME, TEXT_VALUE, MODIFY_TIME, PARENT_ID, FUNCTION };

	public static final String[] SUB_CATEGORY_TABLE_COLUMNS = { KEY_ID,
			CATEGORY_ID, CATEGORY_NAME, SUB_CATEGORY_TYPE, MODIFY_TIME,
			SEQ_NO, PARENT_ID, SUB_CATEGORY_REFERENCE_ID, FUNCTION, SUB_CATEGORY_GROUP_ID, EXTRA_VALUE_1, EXTRA_VALUE_2,
			EXTRA_VALUE_3 };

	/**
	 * This order differs from the create statement: image_web_url_two is index 10, animation_two
	 * is 11 and extra_value_1 is 12, so index-based readers must follow this array.
	 */
	public static final String[] INSTRUMENT_PANEL_TABLE_COLUMNS = { KEY_ID,
			CATEGORY_ID, CATEGORY_NAME, IMAGE_WEB_URL, DESCRIPTION, DISPLAY,
			MODIFY_TIME, SEQ_NO, ANIMATION, FUNCTION, IMAGE_WEB_URL_2,
			ANIMATION_2, EXTRA_VALUE_1, EXTRA_VALUE_2, EXTRA_VALUE_3 };
	public static final String[] CUSTOMER_SERVICE_TABLE_COLUMNS = { KEY_ID,
			CUSTOM_VALUE, MODIFY_TIME, EXTRA_VALUE_2, EXTRA_VALUE_3 };
	public static final String[] SERVICE_INFO_TABLE_COLUMNS = { KEY_ID,
			SERVICE_VALUE, MODIFY_TIME, EXTRA_VALUE_2, EXTRA_VALUE_3 };
	public static final String[] SWITCH_INFO_TABLE_COLUMNS = { KEY_ID,
			SWITCH_TEXT, MODIFY_TIME, EXTRA_VALUE_2, EXTRA_VALUE_3 };
	/**
	 * PARENT_ID sits last, at index 7. A query with this projection only works once open() has
	 * added that column.
	 */
	public static final String[] ONLINE_RESOURCES_TABLE_COLUMNS = { KEY_ID,
			RESOURCE_ID, RESOURCE_NAME, RESOURCE_MODIFY_TIME, RESOURCE_SEQ_NO,
			EXTRA_VALUE_2, EXTRA_VALUE_3, PARENT_ID };

	public static final String[] MENU_ITEM_TABLE_COLUMNS = { KEY_ID, MENU_ID,
			MENU_NAME, MENU_TYPE, MODIFY_TIME, SEQ_NO, EXTRA_VALUE_2,
			EXTRA_VALUE_3, MENU_IMAGE };

	public static final String[] PDF_SETTING_TABLE_COLUMNS = { KEY_ID, PDF_ID,
			PDF_RESOURCE_ID, PDF_LINK, PDF_NAME, PDF_ORIGINAL_NAME,
			PDF_MODIFY_TIME, EXTRA_VALUE_2, EXTRA_VALUE_3 };

	public static final String[] LOG_ANALYTIC_TABLE_COLUMNS = { KEY_ID, TIME,
			TIMEZONE, DST, USER_ID, ACTIVITY, OS_VERSION, DATA_ID, META_DATA,
			ADD_TIME, EXTRA_VALUE_2, EXTRA_VALUE_3 };

	/**
	 * Null until open() runs. Every data method dereferences it, so calling one before open()
	 * throws NullPointerException.
	 */
	public SQLiteDatabase mDb;

	private final Context mCtx;

	/**
	 * Owns the connection. getWritableDatabase on it runs onCreate or onUpgrade when needed, and
	 * close() releases the database through it.
	 */
	private DatabaseHelper mDbHelper;


	/**
	 * Decides on first open whether the file is new (onCreate) or carries an older version number
	 * (onUpgrade). It does not add the late columns or the text data table; open() does that
	 * afterwards.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs once, inside the helper's transaction, when the file has no schema yet. The last
		 * two creates are wrapped in try blocks, so a failure there cannot roll back the nine
		 * tables before them. The text data table comes from open() instead.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(INSTRUMENT_PANEL_TABLE_CREATE);
			db.execSQL(CUSTOMER_SERVICE_TABLE_CREATE);
			db.execSQL(SERVICE_INFO_TABLE_CREATE);
			db.execSQL(ONLINE_RESOURCES_TABLE_CREATE);
			db.execSQL(PDF_SETTING_TABLE_CREATE);
			db.execSQL(UPDATE_INFO_TABLE_CREATE);
			db.execSQL(IMAGE_INFO_TABLE_CREATE);
			db.execSQL(SWITCH_INFO_TABLE_CREATE);
			db.execSQL(MENU_ITEM_TABLE_CREATE);
			try{
				db.execSQL(SUB_CATEGORY_TABLE_CREATE);
			}
			catch(Exception e){

			}
			try{
				db.execSQL(LOG_ANALYTIC_TABLE_CREATE);
			}
			catch(Exception e){
				e.printStackTrace();
			}	

		}

		/**
		 * Any version change, from any older number, drops all twelve tables, including text data,
		 * sub category and the log queue. Every stored row is lost, and the tables are rebuilt
		 * from scratch.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.e(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + INSTRUMENT_PANEL_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + CUSTOMER_SERVICE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SERVICE_INFO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ONLINE_RESOURCES_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PDF_SETTING_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + UPDATE_INFO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + IMAGE_INFO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SWITCH_INFO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + MENU_INFO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + SUB_CATEGORY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + TEXT_DATA_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + LOG_ANALYTIC_TABLE);
			// Rebuilds the nine core tables plus sub category and log. The online resources
			// parent_id column and the text data table appear only after open() continues past
			// getWritableDatabase.
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public CumminsDatabase(Context ctx)
	{
		// Only builds the helper. No file is opened or created until open() calls
		// getWritableDatabase.
		mCtx = ctx;
		mDbHelper = new DatabaseHelper(mCtx);
	}

	/**
	 * Open the database and add the columns and tables that older versions
	 * may lack.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public CumminsDatabase open() throws SQLException
	{
		// This call runs onCreate or onUpgrade first when needed, so the statements below always
		// meet a built schema. Calling open() again simply stores the helper's current database in
		// mDb again.
		mDb = mDbHelper.getWritableDatabase();
		// SQLite has no ADD COLUMN IF NOT EXISTS, so this runs on every open and throws a
		// duplicate column error once the column exists. The catch prints the trace and carries on
		// to the next step.
		String sql = "ALTER TABLE "+ONLINE_RESOURCES_TABLE+" ADD COLUMN "+PARENT_ID+" text";
		try
		{
			mDb.execSQL(sql);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// On a freshly created file menu_image already exists from the create statement, so this
		// ALTER fails and is caught as well.
		sql="ALTER TABLE "+MENU_INFO_TABLE+" ADD COLUMN "+MENU_IMAGE+" text";
		try
		{
			mDb.execSQL(sql);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// These three creates are no-ops where the tables already exist and build them where they
		// do not, whichever path created the file. The text data table is created only here.
		try
		{
			mDb.execSQL(SUB_CATEGORY_TABLE_CREATE);
		}
		catch (Exception e) 
		{

		}
		try
		{
			mDb.execSQL(TEXT_DATA_TABLE_CREATE);
		}
		catch (Exception e) 
		{

		}
		try
		{
			mDb.execSQL(LOG_ANALYTIC_TABLE_CREATE);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Returning this lets callers open in one expression: new CumminsDatabase(ctx).open().
		return this;
	}

	public void close()
	{
		// The helper closes its database, but mDb keeps the reference. Any later data call must
		// come after another open(), or it runs on a closed database.
		mDbHelper.close();
	}

	/**
	 * Create a new Text data using the values. If the row is successfully
	 * created return the new rowId, otherwise return a -1 to
	 * indicate failure.
	 * 
	 * @return rowId or -1 if failed
	 */
	public long insertTextDataTable(int textId, String textName,
			String textValue, double modifyTime, String parent_id,
			String function)
	{
		// Nothing checks for an existing text_id. Two inserts with id 7 give two rows, and
		// fetchTextData, updateTextDataTable and deleteTextData then all act on both. Null strings
		// are stored as SQL NULL.
		ContentValues initialValues = new ContentValues();
		initialValues.put(TEXT_ID, textId);
		initialValues.put(TEXT_NAME, textName);
		initialValues.put(TEXT_VALUE, textValue);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(PARENT_ID, parent_id);
		initialValues.put(FUNCTION, function);


		return mDb.insert(TEXT_DATA_TABLE, null, initialValues);
	}

	public long insertSubCategoryDataTable(int catId, String catName,
			String cat_sub_type, double modifyTime, int seqNo, String parent_id,String reference_id,String function,String groupId,String extra1,String extra2,int extra3)
	{
		// No duplicate check here either. A null parent_id or groupId is stored as NULL, which the
		// parent and group queries below never match, because they compare with = ?.
		ContentValues initialValues = new ContentValues();
		initialValues.put(CATEGORY_ID, catId);
		initialValues.put(CATEGORY_NAME, catName);
		initialValues.put(SUB_CATEGORY_TYPE, cat_sub_type);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(SEQ_NO, seqNo);
		initialValues.put(PARENT_ID, parent_id);
		initialValues.put(SUB_CATEGORY_REFERENCE_ID, reference_id);
		initialValues.put(FUNCTION, function);
		initialValues.put(SUB_CATEGORY_GROUP_ID, groupId);
		initialValues.put(EXTRA_VALUE_1, extra1);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);
		return mDb.insert(SUB_CATEGORY_TABLE, null, initialValues);
	}

	public long insertInstrumentPanelTable(int catId, String catName,
			String imageUrl, String desp, String disp, double modifyTime, int seqNo, String anim,String function, String imageUrl2, String anim2,String extra1,String extra2,int extra3)
	{
		// extra1 goes into extra_value_1, the column fetchAllInstrumentPanelData filters by parent
		// id. disp must be the string "1" for that fetch to return the row at all.
		ContentValues initialValues = new ContentValues();
		initialValues.put(CATEGORY_ID, catId);
		initialValues.put(CATEGORY_NAME, catName);
		initialValues.put(IMAGE_WEB_URL, imageUrl);
		initialValues.put(IMAGE_WEB_URL_2, imageUrl2);
		initialValues.put(DESCRIPTION, desp);
		initialValues.put(DISPLAY, disp);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(SEQ_NO, seqNo);
		initialValues.put(ANIMATION, anim);
		initialValues.put(ANIMATION_2, anim2);
		initialValues.put(FUNCTION, function);
		initialValues.put(EXTRA_VALUE_1, extra1);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);
		return mDb.insert(INSTRUMENT_PANEL_TABLE, null, initialValues);
	}

	// Custom service methods
	public long insertCustomerServiceTable(String customerValue,
			double modifyTime, String extra2, int extra3)
	{
		// No key is passed in. SQLite assigns _id, and updateCustomerServiceTable must later be
		// given that value, read from a fetched cursor.
		ContentValues initialValues = new ContentValues();
		initialValues.put(CUSTOM_VALUE, customerValue);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.insert(CUSTOMER_SERVICE_TABLE, null, initialValues);
	}

	// Service information methods
	public long insertServiceInfoTable(String serviceValue, double modifyTime,
			String extra2, int extra3)
	{
		// As with customer service, the row is identified afterwards only by the _id that insert
		// returns.
		ContentValues initialValues = new ContentValues();
		initialValues.put(SERVICE_VALUE, serviceValue);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.insert(SERVICE_INFO_TABLE, null, initialValues);
	}

	public long insertSwitchInfoTable(String switchText, double modifyTime,
			String extra2, int extra3)
	{
		// The returned _id is the key updateSwitchInfoTable and updateImagePathInHtmlContent
		// expect.
		ContentValues initialValues = new ContentValues();
		initialValues.put(SWITCH_TEXT, switchText);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.insert(SWITCH_INFO_TABLE, null, initialValues);
	}

	public long insertOnlineResourceTable(int resourceId, String resourceName,
			double modifyTime, int seqNo, String extra2, int extra3,String parentId)
	{
		ContentValues initialValues = new ContentValues();

		// resourceId becomes the key that the update and delete methods match on. Repeated inserts
		// with the same id create duplicate rows.
		initialValues.put(RESOURCE_ID, resourceId);
		initialValues.put(RESOURCE_NAME, resourceName);
		initialValues.put(RESOURCE_MODIFY_TIME, modifyTime);
		initialValues.put(RESOURCE_SEQ_NO, seqNo);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);
		// A null parentId is stored as NULL, and fetchAllOnlineResources never returns such a row,
		// because it turns a null argument into "" before comparing.
		initialValues.put(PARENT_ID, parentId);

		return mDb.insert(ONLINE_RESOURCES_TABLE, null, initialValues);
	}

	public long insertMenuInfoTable(int menuId, String menuName, int catType,
			double modifyTime, int seqNo, String menuType, int extra3,String menuImageUrl)
	{
		// catType is written to MENU_TYPE and the menuType string to extra_value_2.
		// fetchAllMenuItems and isDataExistInTable split rows on whether that string is empty. A
		// null one is stored as NULL, which matches neither = '' nor != ''.
		ContentValues initialValues = new ContentValues();
		initialValues.put(MENU_ID, menuId);
		initialValues.put(MENU_NAME, menuName);
		initialValues.put(MENU_TYPE, catType);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(SEQ_NO, seqNo);
		initialValues.put(EXTRA_VALUE_2, menuType);
		initialValues.put(EXTRA_VALUE_3, extra3);
		initialValues.put(MENU_IMAGE, menuImageUrl);

		return mDb.insert(MENU_INFO_TABLE, null, initialValues);
	}

	public long insertPdfSettingTable(int pdfId, int pdfResourceId,
			String pdfLink, String pdfName, String pdfOriginalName,
			double modifyTime, String extra2, int extra3)
	{
		// pdfResourceId is the value fetchAllPdfDataForResourceId filters on. pdfId is the key for
		// fetchPDFSettingInfo, updatePdfSettingTable and deletePdfSettingInfo.
		ContentValues initialValues = new ContentValues();
		initialValues.put(PDF_ID, pdfId);
		initialValues.put(PDF_RESOURCE_ID, pdfResourceId);
		initialValues.put(PDF_LINK, pdfLink);
		initialValues.put(PDF_NAME, pdfName);
		initialValues.put(PDF_ORIGINAL_NAME, pdfOriginalName);
		initialValues.put(PDF_MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.insert(PDF_SETTING_TABLE, null, initialValues);
	}

	public long insertImageInfoTable(int keyThreadId, int catId,
			String imageUrl, String imgLocalPath, String extra2)
	{
		// Five columns only; the table has no modify time or extra_value_3.
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_THREAD_ID, keyThreadId);
		initialValues.put(CATEGORY_ID, catId);
		initialValues.put(IMAGE_WEB_URL, imageUrl);
		initialValues.put(IMAGE_LOCAL_PATH, imgLocalPath);
		initialValues.put(EXTRA_VALUE_2, extra2);

		return mDb.insert(IMAGE_INFO_TABLE, null, initialValues);
	}

	public long insertUpdateInfoTable(double modifyTime,
			double lastUpdateTime, String currentTime, String extra1)
	{
		// Each call appends another row rather than overwriting the previous one.
		ContentValues initialValues = new ContentValues();
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(LAST_UPDATE_TIME, lastUpdateTime);
		initialValues.put(CURRENT_TIME, currentTime);
		initialValues.put(EXTRA_VALUE_1, extra1);

		return mDb.insert(UPDATE_INFO_TABLE, null, initialValues);
	}

	/**
	 * Used to store log analytic informations into log_analytic_table.
	 * 
	 * @param user_id
	 * @param activity
	 * @param data_id
	 * @param meta_data
	 * @param extra2
	 * @param extra3
	 * @return 
	 */
	public long insertLogAnalyticData(String user_id, String activity,
			String data_id, String meta_data, String extra2, int extra3)
	{
		// Time, zone and DST are taken from UtilityClass at the moment of the call, not from the
		// caller, so a row records when it was queued.
		String time = UtilityClass.getTime();
		String timezone = UtilityClass.getTimeZone();
		// DST is stored as the text "1" when UtilityClass reports daylight saving and "0"
		// otherwise.
		String dst = "0";
		if (UtilityClass.getDST())
			dst = "1";
		String os_version = ""+Build.VERSION.RELEASE;
		// Whole seconds since the epoch. For example, 1,234,567,890 ms divides to 1,234,567 s,
		// with the remainder dropped.
		long add_time = System.currentTimeMillis() / 1000L;

		ContentValues initialValues = new ContentValues();
		initialValues.put(TIME, time);
		initialValues.put(TIMEZONE, timezone);
		initialValues.put(USER_ID, user_id);
		initialValues.put(DST, dst);
		initialValues.put(ACTIVITY, activity);
		initialValues.put(OS_VERSION, os_version);
		initialValues.put(DATA_ID, data_id);
		initialValues.put(META_DATA, meta_data);
		initialValues.put(ADD_TIME, add_time);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		// rc is the new _id, or -1 if the insert failed. The Log.e call reports it at error level
		// on every insert, successful or not.
		long rc=mDb.insert(LOG_ANALYTIC_TABLE, null, initialValues);
		Log.e("Last inserted log id is = ", rc+" Activity  = "+activity);
		return rc;

	}

	public Cursor fetchLogAnalyticData()
	{
		// No ORDER BY is given. Passing the largest _id from this cursor to deleteLogAnalytic
		// removes exactly the rows read, while later rows survive, because autoincrement ids only
		// grow.
		return mDb.query(LOG_ANALYTIC_TABLE, LOG_ANALYTIC_TABLE_COLUMNS,
				null, null, null, null, null);
	}

	/**
	 * Return a Cursor over TEXT_DATA records based on specified id
	 * 
	 * @param id
	 * @return
	 */
	public Cursor fetchTextData(int id)
	{
		// The id is quoted, but text_id has integer affinity, so SQLite converts '7' to 7 before
		// comparing and the rows stored with 7 match.
		String selection = "( " + CumminsDatabase.TEXT_ID + " = " + "'" + id
				+ "'" + " )" ;
		return mDb.query(TEXT_DATA_TABLE, TEXT_DATA_TABLE_COLUMNS, selection,
				null, null, null, null);

	}

	/**
	 * Return a Cursor over TEXT_DATA records based on specified parent_id
	 * 
	 * @param parentID
	 * @return
	 */
	public Cursor fetchTextDataBasedOnParentId(String parentID)
	{
		// String.valueOf turns a null parentID into the text "null". It then matches only rows
		// holding that literal text, never rows where parent_id is NULL.
		String selection = "( " + CumminsDatabase.PARENT_ID + " = ? )" ;
		return mDb.query(TEXT_DATA_TABLE, TEXT_DATA_TABLE_COLUMNS, selection,
				new String[] { String.valueOf(parentID) }, null, null, null);

	}

	public Cursor fetchSubCategoryData(String parentID)
	{
		String selection = "( " + CumminsDatabase.PARENT_ID + " = ? )" ;
		// Sorted by group first, then seq_no. Rows (group "B", 1), ("A", 2) and ("A", 1) come back
		// as A1, A2, B1, and because the group id is text, "10" sorts before "9".
		return mDb.query(SUB_CATEGORY_TABLE, SUB_CATEGORY_TABLE_COLUMNS, selection,
				new String[] { String.valueOf(parentID) }, null, null, SUB_CATEGORY_GROUP_ID + " ASC" +" ,"+ SEQ_NO + " ASC");

	}
	public Cursor fetchSubCategoryDataBasedUniqGroup(String parentID)
	{
		String selection = "( " + CumminsDatabase.PARENT_ID + " = ? )" ;
		// Returns every row of the parent, sorted by group only. No de-duplication happens in the
		// query, and order within a group is unspecified.
		return mDb.query(SUB_CATEGORY_TABLE, SUB_CATEGORY_TABLE_COLUMNS, selection,
				new String[] { String.valueOf(parentID) }, null, null, SUB_CATEGORY_GROUP_ID + " ASC ");

	}
	
	
	/**
	 * Returns the largest seq_no in one parent and group, or 0 when none match. Rows are sorted
	 * ascending by the integer seq_no and the last one is read, so seq_no values 2, 9 and 10 give
	 * 10.
	 */
	public int getMaxSubCatIdBasedOnGroup(String parentID,String groupId)
	{
		String selection = "( " + CumminsDatabase.PARENT_ID + " = ?"
				+ " And "+SUB_CATEGORY_GROUP_ID+"= ?)" ;
		Cursor c= mDb.query(SUB_CATEGORY_TABLE, SUB_CATEGORY_TABLE_COLUMNS, selection,
				new String[] { String.valueOf(parentID), String.valueOf(groupId) }, null, null,  SEQ_NO + " ASC");
		// 0 is also what a caller gets for a group that has no rows yet.
		int seq_Id=0;
		if(c!=null&&c.getCount()>0)
		{
			// Index 5 of SUB_CATEGORY_TABLE_COLUMNS is SEQ_NO. Reordering that array would make
			// this read another column.
			c.moveToLast();
			// column 5 is seq_no
			seq_Id=c.getInt(5);
		}
		// The catch swallows whatever close or deactivate throw, so the computed value is returned
		// either way.
		try
		{
			c.close();
			c.deactivate();
		}
		catch(Exception e)
		{

		}
		return seq_Id;

	}

	
	/**
	 * Return a Cursor over the displayed rows of the INSTRUMENT_PANEL_TABLE
	 * table whose extra_value_1 matches parent_id
	 * 
	 * @return Cursor over the matching rows
	 */
	public Cursor fetchAllInstrumentPanelData(String parent_id)
	{
		// trim() throws NullPointerException on a null parent_id. A blank or whitespace-only id is
		// replaced by "", so "  " matches rows whose extra_value_1 is the empty string, while rows
		// holding NULL there never match either branch. Both branches require display = '1' and
		// order by seq_no.
		if(parent_id.trim().length()==0)
			return mDb.query(INSTRUMENT_PANEL_TABLE, INSTRUMENT_PANEL_TABLE_COLUMNS,
					DISPLAY + " = ? and "+EXTRA_VALUE_1+"= ?", new String[]
							{ "1" ,""},
							null, null, SEQ_NO + " ASC");
		else
			return mDb.query(INSTRUMENT_PANEL_TABLE, INSTRUMENT_PANEL_TABLE_COLUMNS,
					DISPLAY + " = ? and "+EXTRA_VALUE_1+"= ?", new String[]
							{ "1" ,parent_id},
							null, null, SEQ_NO + " ASC");
	}

	/**
	 * Return a Cursor over all the rows in the CUSTOMER_SERVICE_TABLE table
	 * 
	 * @return Cursor over all rows
	 */
	public Cursor fetchAllCustomerServices()
	{
		// No filter and no order: rows come back in storage order.
		return mDb.query(CUSTOMER_SERVICE_TABLE,
				CUSTOMER_SERVICE_TABLE_COLUMNS, null, null, null, null, null);
	}

	/**
	 * Return a Cursor over all the rows in the SERVICE_INFO_TABLE table
	 * 
	 * @return Cursor over all rows
	 */
	public Cursor fetchAllServiceInfo()
	{
		// No filter and no order; callers get every service row in storage order.
		return mDb.query(SERVICE_INFO_TABLE, SERVICE_INFO_TABLE_COLUMNS,
				null, null, null, null, null);
	}

	/**
	 * Return a Cursor over all the rows in the SWITCH_INFO_TABLE table
	 * 
	 * @return Cursor over all rows
	 */
	public Cursor fetchAllSwitchInfo()
	{
		// Same unfiltered, unordered read as the service table.
		return mDb.query(SWITCH_INFO_TABLE, SWITCH_INFO_TABLE_COLUMNS,
				null, null, null, null, null);
	}

	/**
	 * Return a Cursor over the rows in the ONLINE_RESOURCES_TABLE table
	 * with the given parent id
	 * 
	 * @return Cursor over the matching rows
	 */
	public Cursor fetchAllOnlineResources(String parentId)
	{
		// Plain concatenation would turn null into the text "null", so null is mapped to ""
		// explicitly. Rows whose parent_id is NULL are still not returned, since NULL = '' is
		// never true.
		String s=""+parentId;
		if(parentId==null)
		{
			s="";
		}
		// Sorted by resource_seq_no, which is an integer column, so 2 comes before 10.
		return mDb.query(ONLINE_RESOURCES_TABLE,
				ONLINE_RESOURCES_TABLE_COLUMNS, PARENT_ID+"= ?", new String[]
				{ s }, null, null, RESOURCE_SEQ_NO + " ASC");

	}
	/**
	 * Return a Cursor over the MENU_ITEM_TABLE rows with an empty
	 * extra_value_2 when menuType is blank, otherwise over the rows with a
	 * non-empty one
	 * 
	 * @return Cursor over the matching rows
	 */
	public Cursor fetchAllMenuItems(String menuType)
	{
		// A null menuType throws at trim(). Only its blankness matters: "x" and "y" return the
		// same rows, those whose extra_value_2 is neither empty nor NULL.
		if(menuType.trim().length()==0)
		{
		return mDb.query(MENU_INFO_TABLE, MENU_ITEM_TABLE_COLUMNS,
				EXTRA_VALUE_2+ "= ?", new String[]
				{ "" }, null, null, null);
		}
		else
		{
			return mDb.query(MENU_INFO_TABLE, MENU_ITEM_TABLE_COLUMNS,
					EXTRA_VALUE_2+ "!= ?", new String[]
					{ "" }, null, null, null);	
			
		}
	}
	
	/**
	 * Checks whether the MENU_ITEM_TABLE holds a row with the given menu id
	 * 
	 * @return true if such a row exists
	 */
	public boolean checkMenuItemsAvailable(String menuId)
	{
		// CATEGORY_ID names the same column as MENU_ID, so this finds rows stored with that
		// menuId. The cursor is only counted, then closed.
		Cursor c=mDb.query(MENU_INFO_TABLE, MENU_ITEM_TABLE_COLUMNS,
				CATEGORY_ID+ "= ?", new String[]
				{ menuId }, null, null, null);
		boolean isExist=false;
		if(c!=null&&c.getCount()>0)
		{
			isExist=true;
		}
		try
		{
			c.close();
			c.deactivate();
		}
		catch (Exception e) 
		{
		}
		
		return isExist;
	}
	
	public boolean checkServiceDataAvailable()
	{
		// True as soon as the service table holds any row, whatever its content.
		Cursor c=mDb.query(SERVICE_INFO_TABLE, SERVICE_INFO_TABLE_COLUMNS,
			null, null, null, null, null);
		boolean isExist=false;
		if(c!=null&&c.getCount()>0)
		{
			isExist=true;
		}
		try
		{
			c.close();
			c.deactivate();
		}
		catch (Exception e) 
		{
		}
		
		return isExist;
	}
	

	
	/**
	 * Call this method to pre calculate the make category data available or not.
	 * @return
	 */
	public boolean isDataExistInTable()
	{
		boolean exist=false;
		// Uses the same filter as the blank branch of fetchAllMenuItems, so it is true exactly
		// when that call would return at least one row.
		Cursor c= mDb.query(MENU_INFO_TABLE, MENU_ITEM_TABLE_COLUMNS,
				EXTRA_VALUE_2+ "= ?", new String[]
				{ "" }, null, null, null);
		if(c!=null)
		{
			if(c.getCount()>0)
			exist=true;
		}
		try
		{
			c.deactivate();
			c.close();
		}
		catch (Exception e) 
		{
			
		}
		return exist;
	}

	/**
	 * Return a Cursor over the rows in the PDF_SETTING_TABLE table for the
	 * given resource id
	 * 
	 * @return Cursor over the matching rows
	 */
	public Cursor fetchAllPdfDataForResourceId(int id)
	{
		// The literal column name equals PDF_RESOURCE_ID. The int is passed as text, and integer
		// affinity turns it back into a number, so 12 matches rows stored with 12.
		String selection = "pdf_resource_id=?";
		String[] selectionArgs = { ""+id};
		return mDb.query(PDF_SETTING_TABLE, PDF_SETTING_TABLE_COLUMNS, selection,
				selectionArgs, null, null, null);

	}

	/**
	 * Used to fetch instrument data based catId.
	 * @param catId
	 * @return
	 */
	public Cursor fetchInstrumentPanelData(int catId)
	{
		// Returns every instrument row with this category id. Duplicates from repeated inserts all
		// come back, with no display filter and no order.
		String selection = "category_id=?";
		String[] selectionArgs = { ""+catId};
		return mDb.query(INSTRUMENT_PANEL_TABLE, INSTRUMENT_PANEL_TABLE_COLUMNS, selection,
				selectionArgs, null, null, null);
	}

	/**
	 * Used to fetch the pdf information based Id.
	 * @param pdfId
	 * @return
	 */
	public Cursor fetchPDFSettingInfo(int pdfId)
	{
		// pdf_id is not unique in the schema, so the cursor may hold more than one row.
		String selection = "pdf_id=?";
		String[] selectionArgs = { ""+pdfId};
		return mDb.query(PDF_SETTING_TABLE, PDF_SETTING_TABLE_COLUMNS, selection,
				selectionArgs, null, null, null);
	}
	/**
	 * Update the TEXT_DATA_TABLE
	 * 
	 * @return
	 */
	public boolean updateTextDataTable(int textId, String textName,
			String textValue, double modifyTime, String parent_id,String function)
	{
		// Every row with this text_id is overwritten, and text_id is written back unchanged. false
		// means no row had that id and nothing was written; this method never inserts.
		String selection = "text_id=" + textId;
		ContentValues initialValues = new ContentValues();

		initialValues.put(TEXT_ID, textId);
		initialValues.put(TEXT_NAME, textName);
		initialValues.put(TEXT_VALUE, textValue);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(PARENT_ID, parent_id);
		initialValues.put(FUNCTION, function);

		return mDb.update(TEXT_DATA_TABLE, initialValues, selection, null) > 0;
	}

	/**
	 * Update the SUB_CATEGORY_TABLE
	 * 
	 * @return
	 */
	public boolean updateSubCategoryTable(int catId, String catName,String sub_cat_type,
			double modifyTime, int seqNo, String parentId,String function,String reference_id,String imageUrl2,String groupID,String extra1,String extra2,int extra3)
	{ 
		// Matches on category_id alone, across all parents and groups. It rewrites parent, group
		// and extra values for every row with that id.
		String selection = "category_id=" + catId;

		ContentValues initialValues = new ContentValues();
		initialValues.put(CATEGORY_ID, catId);
		initialValues.put(CATEGORY_NAME, catName);
		initialValues.put(SUB_CATEGORY_TYPE, sub_cat_type);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(SEQ_NO, seqNo);
		initialValues.put(PARENT_ID, parentId);
		initialValues.put(SUB_CATEGORY_REFERENCE_ID, reference_id);
		initialValues.put(FUNCTION, function);
		initialValues.put(SUB_CATEGORY_GROUP_ID, groupID);
		initialValues.put(EXTRA_VALUE_1, extra1);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);
		return mDb.update(SUB_CATEGORY_TABLE, initialValues, selection, null) > 0;
	}
	
	/**
	 * Update the INSTRUMENT_PANEL_TABLE row with the given category id
	 * 
	 * @return
	 */
	public boolean updateInstrumentPanelTable(int catId, String catName,
			String imageUrl, String desp, String disp, double modifyTime, int seqNo, String anim,String function, String imageUrl2, String anim2,String extra1,String extra2,int extra3)
	{
		// Keyed by category_id, like the insert's catId. extra1 rewrites the parent-id column that
		// fetchAllInstrumentPanelData filters on.
		String selection = "category_id=" + catId;

		ContentValues initialValues = new ContentValues();
		initialValues.put(CATEGORY_ID, catId);
		initialValues.put(CATEGORY_NAME, catName);
		initialValues.put(IMAGE_WEB_URL, imageUrl);
		initialValues.put(IMAGE_WEB_URL_2, imageUrl2);
		initialValues.put(DESCRIPTION, desp);
		initialValues.put(DISPLAY, disp);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(SEQ_NO, seqNo);
		initialValues.put(ANIMATION, anim);
		initialValues.put(ANIMATION_2, anim2);
		initialValues.put(FUNCTION, function);
		initialValues.put(EXTRA_VALUE_1, extra1);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);
		return mDb.update(INSTRUMENT_PANEL_TABLE, initialValues, selection, null) > 0;
	}

	/**
	 * Update the CUSTOMER_SERVICE_TABLE row with the given row id
	 * 
	 * @return
	 */
	public boolean updateCustomerServiceTable(int keyId,
			String customerValue, double modifyTime, String extra2, int extra3)
	{
		// Keyed by the table's own _id, which the caller must take from fetchAllCustomerServices
		// or from the insert's return value.
		String selection = "_id=" + keyId;

		ContentValues initialValues = new ContentValues();

		initialValues.put(CUSTOM_VALUE, customerValue);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.update(CUSTOMER_SERVICE_TABLE, initialValues, selection,
				null) > 0;
	}

	/**
	 * Update the SERVICE_INFO_TABLE row with the given row id
	 * 
	 * @return
	 */
	public boolean updateServiceInfoTable(int keyId, String serviceValue,
			double modifyTime, String extra2, int extra3)
	{
		// Same _id keying as the customer service update. False means no row had that _id.
		String selection = "_id=" + keyId;

		ContentValues initialValues = new ContentValues();

		initialValues.put(SERVICE_VALUE, serviceValue);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.update(SERVICE_INFO_TABLE, initialValues, selection, null) > 0;
	}

	/**
	 * Update the SWITCH_INFO_TABLE
	 * 
	 * @return
	 */
	public boolean updateSwitchInfoTable(int keyId, String switchValue,
			double modifyTime, String extra2, int extra3)
	{
		// _id keying again; only the content, modify time and extra columns change.
		String selection = "_id=" + keyId;

		ContentValues initialValues = new ContentValues();

		initialValues.put(SWITCH_TEXT, switchValue);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.update(SWITCH_INFO_TABLE, initialValues, selection, null) > 0;
	}

	/**
	 * Update the ONLINE_RESOURCES_TABLE
	 * 
	 * @return
	 */
	public boolean updateOnlineResourceTable(int resourceId,
			String resourceName, double modifyTime, int seqNo, String extra2,
			int extra3)
	{
		// parent_id is left out of the values, so an update keeps whatever parent the insert
		// stored.
		String selection = "resource_id=" + resourceId;

		ContentValues initialValues = new ContentValues();

		initialValues.put(RESOURCE_ID, resourceId);
		initialValues.put(RESOURCE_NAME, resourceName);
		initialValues.put(RESOURCE_MODIFY_TIME, modifyTime);
		initialValues.put(RESOURCE_SEQ_NO, seqNo);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.update(ONLINE_RESOURCES_TABLE, initialValues, selection,
				null) > 0;
	}

	/**
	 * Update the MENU_ITEM_TABLE
	 * 
	 * @return
	 */
	public boolean updateMenuInfoTable(int menuId, String menuName, int catType,
			double modifyTime, int seqNo, String menuType, int extra3,String menuImageUrl)
	{
		// category_id is MENU_ID's column, so this targets the rows stored with this menuId, just
		// as deleteMenuInfoItem does.
		String selection = "category_id=" + menuId;

		ContentValues initialValues = new ContentValues();

		initialValues.put(MENU_ID, menuId);
		initialValues.put(MENU_NAME, menuName);
		initialValues.put(MENU_TYPE, catType);
		initialValues.put(MODIFY_TIME, modifyTime);
		initialValues.put(SEQ_NO, seqNo);
		initialValues.put(EXTRA_VALUE_2, menuType);
		initialValues.put(EXTRA_VALUE_3, extra3);
		initialValues.put(MENU_IMAGE, menuImageUrl);

		return mDb.update(MENU_INFO_TABLE, initialValues, selection, null) > 0;
	}

	/**
	 * Update the PDF_SETTING_TABLE
	 * 
	 * @return
	 */
	public boolean updatePdfSettingTable(int pdfId, int pdfResourceId,
			String pdfLink, String pdfName, String pdfOriginalName,
			double modifyTime, String extra2, int extra3)
	{
		// Every row with this pdf_id is overwritten, including its resource link.
		String selection = "pdf_id=" + pdfId;

		ContentValues initialValues = new ContentValues();

		initialValues.put(PDF_ID, pdfId);
		initialValues.put(PDF_RESOURCE_ID, pdfResourceId);
		initialValues.put(PDF_LINK, pdfLink);
		initialValues.put(PDF_NAME, pdfName);
		initialValues.put(PDF_ORIGINAL_NAME, pdfOriginalName);
		initialValues.put(PDF_MODIFY_TIME, modifyTime);
		initialValues.put(EXTRA_VALUE_2, extra2);
		initialValues.put(EXTRA_VALUE_3, extra3);

		return mDb.update(PDF_SETTING_TABLE, initialValues, selection, null) > 0;
	}

	/**
	 * Deletes sub category info
	 * 
	 * @return
	 */
	public boolean deleteSubCategoryInfo(int catId)
	{
		// Deletes by category_id across all parents and groups.
		String selection = "category_id=" + catId;
		return mDb.delete(SUB_CATEGORY_TABLE, selection, null) > 0;
	}
	/**
	 * Deletes text data 
	 * 
	 * @return
	 */
	public boolean deleteTextData(int catId)
	{
		// The argument is matched against text_id, and every row with that id is removed.
		String selection = "text_id=" + catId;
		return mDb.delete(TEXT_DATA_TABLE, selection, null) > 0;
	}
	
	/**
	 * Deletes instrument panel info; a catId of 0 deletes all rows
	 * 
	 * @return
	 */
	public boolean deleteInstrumentPanelInfo(int catId)
	{
		boolean result;
		if(catId!=0)
		{
			String selection = "category_id=" + catId;	
			// Returns false when no row matched, which also happens when the table was already
			// empty.
			if(mDb.delete(INSTRUMENT_PANEL_TABLE, selection, null) > 0)
				result= true;
			else 
				result=false;
		}else{
			if(mDb.delete(INSTRUMENT_PANEL_TABLE, null, null) > 0)
				result= true;
			else
				result= false;
		}
		return result;
	}

	/**
	 * delete a menu info item
	 * 
	 * @return
	 */
	public boolean deleteMenuInfoItem(int menuId)
	{
		String selection = "category_id=" + menuId;
		return mDb.delete(MENU_INFO_TABLE, selection, null) > 0;
	}

	/**
	 * Deletes customer service info
	 * 
	 * @return
	 */
	public boolean deleteCustomerServiceInfo()
	{
		// Autoincrement ids start at 1, so _id >= 0 matches every row. The result is false only
		// when the table was already empty.
		String where = (KEY_ID + ">=" + "0");
		return mDb.delete(CUSTOMER_SERVICE_TABLE, where, null) > 0;
	}

	/**
	 * Deletes service info
	 * 
	 * @return
	 */
	public boolean deleteServiceInfo()
	{
		// Same all-rows condition as deleteCustomerServiceInfo.
		String where = (KEY_ID + ">=" + "0");
		return mDb.delete(SERVICE_INFO_TABLE, where, null) > 0;
	}

	/**
	 * Deletes switch info
	 * 
	 * @return
	 */
	public boolean deleteSwitchInfo()
	{
		// Same all-rows condition; each switch row is removed.
		String where = (KEY_ID + ">=" + "0");
		return mDb.delete(SWITCH_INFO_TABLE, where, null) > 0;
	}

	/**
	 * Deletes Online resource info
	 * 
	 * @return
	 */
	public boolean deleteOnlineResourceInfo(int resourceId)
	{
		// Removes every row with this resource id. PDF rows that share it as pdf_resource_id stay
		// in place.
		String selection = "resource_id=" + resourceId;
		return mDb.delete(ONLINE_RESOURCES_TABLE, selection, null) > 0;
	}

	/**
	 * Deletes pdf setting info
	 * 
	 * @return
	 */
	public boolean deletePdfSettingInfo(int pdfId)
	{
		// Removes every row with this pdf_id.
		String selection = "pdf_id=" + pdfId;
		return mDb.delete(PDF_SETTING_TABLE, selection, null) > 0;
	}

	/**
	 * Deletes every stored content row, as a reset of the offline data does; the usage log stays.
	 */
	public void deleteAllContent()
	{
		// update_settings_table and image_info_table are not listed, so their rows survive as
		// well.
		String[] tables = { INSTRUMENT_PANEL_TABLE, CUSTOMER_SERVICE_TABLE, SERVICE_INFO_TABLE,
				ONLINE_RESOURCES_TABLE, PDF_SETTING_TABLE, SWITCH_INFO_TABLE, MENU_INFO_TABLE,
				SUB_CATEGORY_TABLE, TEXT_DATA_TABLE };
		for (String table : tables)
		{
			// A null where clause deletes all rows. The counts are ignored, so an already empty
			// table raises no signal.
			mDb.delete(table, null, null);
		}
	}

	/**
	 * Deletes logs up to and including the given id
	 * 
	 * @return
	 */
	public boolean deleteLogAnalytic(int id)
	{
		// For example, id 42 removes rows 1 to 42, while a row queued after the fetch gets 43 or
		// more and stays.
		String selection = "_id" + "<=" + id;
		return mDb.delete(LOG_ANALYTIC_TABLE, selection, null) > 0;
	}

	/**
	 * Fetches the non-empty image urls or html contents of the table chosen
	 * by columnName.
	 * @param columnName
	 * @return
	 */
	public Cursor fetchImageUrl(String columnName) {
		// The key selects a fixed query, compared ignoring case, so "URL1" works too. The html
		// keys also return _id as column 1, which updateImagePathInHtmlContent takes to write
		// changed content back.
		String sqlQuery = "";
		if (columnName.equalsIgnoreCase("url1")) {
			// != '' excludes empty values, and it excludes NULL values too, since a comparison
			// with NULL is never true.
			sqlQuery = "select image_web_url from instrument_panel_table where image_web_url!=''";
		} else if (columnName.equalsIgnoreCase("url2")) {
			sqlQuery ="select image_web_url_two from instrument_panel_table where image_web_url_two!=''";
		}else if (columnName.equalsIgnoreCase("sub_category")) {
			sqlQuery ="select extra_value_1 from sub_category_table where extra_value_1!=''";
		} else if (columnName.equalsIgnoreCase("service_html")) {
			sqlQuery = "select service_value,_id from service_info_table where service_value!=''";
		} else if (columnName.equalsIgnoreCase("switch_html")) {
			sqlQuery = "select switch_text,_id from switch_info_table where switch_text!=''";
		}else if (columnName.equalsIgnoreCase("text_data_html")) {
			sqlQuery = "select text_value,_id from text_data_table where text_value!=''";
		}else if (columnName.equalsIgnoreCase("customer_html")) {
			sqlQuery = "select custom_value,_id from customer_service_table where custom_value!=''";
		}else if(columnName.equalsIgnoreCase("description_html")){
			sqlQuery = "select descreption,_id from instrument_panel_table where descreption!=''";
		}
		return mDb.rawQuery(sqlQuery, null);
	}
	public Cursor fetchAllPDFUrl() {
		// Only pdf_link is returned, with no _id. Rows whose link is '' or NULL are left out.
		String sqlQuery = "select pdf_link from pdf_settings_table where pdf_link!=''";
		return mDb.rawQuery(sqlQuery, null);
	}
	
	/**
	 * Takes the same html keys as fetchImageUrl and the _id read from its column 1, and overwrites
	 * only the content column of that one row. For example, ("switch_html" key, html, 5) sets
	 * switch_text on the switch row with _id 5 and returns true if that row existed.
	 */
	public boolean updateImagePathInHtmlContent(String html, String columnName,int id) {
		// _id is unique within each table, so at most one row changes.
		String selection = "_id=" + id;
		String TABLENAME="";
		ContentValues initialValues = new ContentValues();

		if (columnName.equalsIgnoreCase("service_html")) {
			initialValues.put(SERVICE_VALUE, html);
			TABLENAME=SERVICE_INFO_TABLE;
		} else if (columnName.equalsIgnoreCase("switch_html")) {
			initialValues.put(SWITCH_TEXT, html);
			TABLENAME=SWITCH_INFO_TABLE;
		}else if (columnName.equalsIgnoreCase("text_data_html")) {
			initialValues.put(TEXT_VALUE, html);
			TABLENAME=TEXT_DATA_TABLE;
		}else if (columnName.equalsIgnoreCase("customer_html")) {
			initialValues.put(CUSTOM_VALUE, html);
			TABLENAME=CUSTOMER_SERVICE_TABLE;
		}else if (columnName.equalsIgnoreCase("description_html")) {
			initialValues.put(DESCRIPTION, html);
			TABLENAME=INSTRUMENT_PANEL_TABLE;
		}
		return mDb.update(TABLENAME, initialValues, selection, null) > 0;
	}
}
