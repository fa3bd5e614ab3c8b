package and.dev.cummins.tier4;

/**
 * Application resources definitions
 *
 */
public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int alert_screen_color = 0x7f040026;

		/** Applications all run screen color. */
		public static final int all_runs_screen_back = 0x7f040035;

		/** Application default background color for tips. */
		public static final int athelete_tips_background = 0x7f040036;

		/** Application default background color in dark background. */
		public static final int background_dark = 0x7f04000f;

		/** Application default background color in light background. */
		public static final int background_light = 0x7f040018;
		public static final int black = 0x7f040002;
		public static final int black_color = 0x7f040007;

		/** Default blue color. */
		public static final int blue_color = 0x7f040006;
		public static final int bright_foreground_dark = 0x7f040010;
		public static final int bright_foreground_dark_disabled = 0x7f040011;
		public static final int bright_foreground_dark_inverse = 0x7f040012;
		public static final int bright_foreground_light = 0x7f040019;
		public static final int bright_foreground_light_disabled = 0x7f04001b;
		public static final int bright_foreground_light_inverse = 0x7f04001a;
		public static final int contact_name_color = 0x7f04002c;
		public static final int conversation_color = 0x7f04000c;
		public static final int dark_grayColor = 0x7f040008;
		public static final int dark_green = 0x7f040022;
		public static final int dark_orange_color = 0x7f04000d;

		/** Default dark gray color. */
		public static final int darker_gray = 0x7f040029;
		public static final int darkgray = 0x7f040003;
		public static final int deep_sky_blue = 0x7f040038;
		public static final int dim_foreground_dark = 0x7f040013;

		/** The most dim dark foreground color. */
		public static final int dim_foreground_dark_disabled = 0x7f040014;
		public static final int dim_foreground_dark_inverse = 0x7f040015;
		public static final int dim_foreground_dark_inverse_disabled = 0x7f040016;
		public static final int dim_foreground_light = 0x7f04001c;

		/** The most dim light foreground color. */
		public static final int dim_foreground_light_disabled = 0x7f04001d;
		public static final int dim_foreground_light_inverse = 0x7f04001e;
		public static final int dim_foreground_light_inverse_disabled = 0x7f04001f;

		/** Default gray color. */
		public static final int gray_color = 0x7f04000a;

		/** Default green color. */
		public static final int green_color = 0x7f040023;

		/** Default heading color. */
		public static final int heading_color = 0x7f040004;

		/** The default hint foreground color in a dark background. */
		public static final int hint_foreground_dark = 0x7f040017;

		/** The default hint foreground color in a light background. */
		public static final int hint_foreground_light = 0x7f040025;

		/** Application default background color for home screen. */
		public static final int home_screen_color = 0x7f040027;
		public static final int hony_text_color = 0x7f040024;

		/** Default light gray color. */
		public static final int lighter_gray = 0x7f040028;

		/** List view text color for list view options. */
		public static final int list_textview_options = 0x7f040034;
		public static final int list_view_backgroung = 0x7f040030;

		/** Default border color for list views. */
		public static final int list_view_border = 0x7f04002e;

		/** Default divider color for list views. */
		public static final int list_view_divider = 0x7f04002f;
		public static final int list_view_header_text = 0x7f040031;

		/** Application lock screen images back ground color. */
		public static final int lock_screen_back = 0x7f040037;
		public static final int overscroll = 0x7f040020;

		/** Dangerous group color for popup message. */
		public static final int perms_dangerous_grp_color = 0x7f04002a;

		/** Dangerous permission color for popup message. */
		public static final int perms_dangerous_perm_color = 0x7f04002b;

		/** Default phone number color of list view. */
		public static final int phone_number_color = 0x7f04002d;

		/** Default popup number color. */
		public static final int popup_nuber_color = 0x7f040021;

		/** Default red color. */
		public static final int red_color = 0x7f040005;

		/** Default highlight color for all run test highlights message. */
		public static final int save_run_highlight_text_color = 0x7f040033;

		/** Default input text area color fro store id edit text view. */
		public static final int store_id_input_text_color = 0x7f040032;
		public static final int terkish_color = 0x7f04000b;
		public static final int transparent = 0x7f04000e;

		/** Default white color. */
		public static final int white = 0x7f040000;
		public static final int white_color = 0x7f040009;

		/** Default yellow color. */
		public static final int yellow = 0x7f040001;
	}

	public static final class drawable {
		public static final int background = 0x7f020000;

		/** Background image for calculation screen */
		public static final int background_for_calculator_screen = 0x7f020001;
		public static final int background_gray = 0x7f020002;
		public static final int background_image_for_jug_drm_tot_new = 0x7f020003;
		public static final int backgrund_drum_container_size_label = 0x7f020004;
		public static final int backgrund_drum_image = 0x7f020005;
		public static final int backgrund_drum_label = 0x7f020006;
		public static final int backgrund_drum_result_label = 0x7f020007;
		public static final int backgrund_jug_container_size_label = 0x7f020008;
		public static final int backgrund_jug_image = 0x7f020009;
		public static final int backgrund_jug_label = 0x7f02000a;
		public static final int backgrund_jug_result_label = 0x7f02000b;
		public static final int backgrund_tote_container_size_label = 0x7f02000c;
		public static final int backgrund_tote_image = 0x7f02000d;
		public static final int backgrund_tote_label = 0x7f02000e;
		public static final int backgrund_tote_result_label = 0x7f02000f;
		public static final int bar_background_for_cal_button = 0x7f020010;
		public static final int black_backgroud_whole_calculator_screen = 0x7f020011;
		public static final int black_background = 0x7f020012;
		public static final int black_bar_result_nwe = 0x7f020013;
		public static final int black_button_background = 0x7f020014;
		public static final int black_gray_button_background = 0x7f020015;
		public static final int black_liters_button_background = 0x7f020016;
		public static final int blank_option_button = 0x7f020017;
		public static final int blank_option_button_tab = 0x7f020018;
		public static final int bottom_bar_background = 0x7f020019;
		public static final int bottom_button = 0x7f02001a;
		public static final int bottom_button_image_for_activity = 0x7f02001b;
		public static final int bottom_button_image_for_tab_activity = 0x7f02001c;
		public static final int bottom_button_tab = 0x7f02001d;
		public static final int calculat_title = 0x7f02001e;
		public static final int calculate_result_screen_top = 0x7f02001f;
		public static final int calculate_textview_background = 0x7f020020;
		public static final int calculater_discription_image = 0x7f020021;
		public static final int class_zero_background = 0x7f02005a;
		public static final int conversation_screen_back_color = 0x7f020055;
		public static final int customer_arrow = 0x7f020022;
		public static final int customer_bg = 0x7f020023;
		public static final int customer_service_logo = 0x7f020024;
		public static final int customer_service_text = 0x7f020025;
		public static final int drum_image = 0x7f020026;
		public static final int drum_image_for_tab = 0x7f020027;
		public static final int engine = 0x7f020028;
		public static final int gray_button_background = 0x7f020029;
		public static final int gray_gallon_button_background = 0x7f02002a;
		public static final int gray_listers_button_background = 0x7f02002b;
		public static final int group_divider_line = 0x7f02002c;
		public static final int group_divider_line_for_tab = 0x7f02002d;
		public static final int header = 0x7f02002e;
		public static final int home = 0x7f02002f;
		public static final int ic_launcher = 0x7f020030;
		public static final int jug_image = 0x7f020031;
		public static final int jug_image_for_tab = 0x7f020032;
		public static final int left_arrow = 0x7f020033;
		public static final int light_blue_background = 0x7f02005b;
		public static final int light_gray_bar_container_labe_newl = 0x7f020034;
		public static final int line = 0x7f020035;
		public static final int option_button = 0x7f020036;
		public static final int option_button_tab = 0x7f020037;
		public static final int qsl = 0x7f020038;
		public static final int qsx = 0x7f020039;
		public static final int red_arrow = 0x7f02003a;
		public static final int red_bar_result_label_new = 0x7f02003b;
		public static final int red_button_background = 0x7f02003c;
		public static final int right_arrow = 0x7f02003d;
		public static final int screen_background_dark = 0x7f02004f;

		/** Application default dark background color in transparent mood. */
		public static final int screen_background_dark_transparent = 0x7f020056;

		/**
		 * Application default dark transparent background color appears on screens as backgrounds.
		 */
		public static final int screen_background_deep_transparent = 0x7f020057;
		public static final int screen_background_light = 0x7f02004e;

		/** Application default light background color in transparent mood. */
		public static final int screen_background_light_transparent = 0x7f020058;
		public static final int seal = 0x7f02003e;
		public static final int search_bar_default_color = 0x7f020054;
		public static final int selected_day_background = 0x7f020059;
		public static final int settings = 0x7f02003f;
		public static final int splash = 0x7f020040;
		public static final int status_bar_closed_default_background = 0x7f020050;
		public static final int status_bar_opened_default_background = 0x7f020053;
		public static final int stub = 0x7f020041;
		public static final int test = 0x7f020042;
		public static final int text_color = 0x7f02005c;
		public static final int text_color_black = 0x7f02005e;
		public static final int text_color_drawable = 0x7f020043;
		public static final int text_color_offwhite = 0x7f02005f;
		public static final int text_color_red = 0x7f02005d;
		public static final int top_button = 0x7f020044;
		public static final int top_button_image_for_activity = 0x7f020045;
		public static final int top_button_image_for_tab_activity = 0x7f020046;
		public static final int top_button_tab = 0x7f020047;
		public static final int tote_image = 0x7f020048;
		public static final int tote_image_for_tab = 0x7f020049;
		public static final int translucent_background = 0x7f020051;
		public static final int translucent_background_1 = 0x7f020052;
		public static final int webview_bg = 0x7f02004a;
		public static final int white = 0x7f02004d;
		public static final int white_background = 0x7f02004b;
		public static final int white_background_mobile = 0x7f02004c;
	}

	public static final class id {
		public static final int CusotmerServiceTextView = 0x7f07003e;
		public static final int SplashLayout = 0x7f070079;
		public static final int buttonBottomImage = 0x7f07005e;
		public static final int buttonBottomImageForDonotHave = 0x7f07006e;
		public static final int buttonTopBackgroundImageForDonotHave = 0x7f07006d;
		public static final int buttonTopImage = 0x7f07005b;
		public static final int buttonTopImageForDonotHave = 0x7f070066;
		public static final int container = 0x7f070000;
		public static final int editTextInputGallonValue = 0x7f07000e;
		public static final int imageView1 = 0x7f07003d;
		public static final int imageView3 = 0x7f07003f;
		public static final int imageViewArrow = 0x7f07006f;
		public static final int imageViewBottomImageForButton = 0x7f070061;
		public static final int imageViewButtonGalon = 0x7f070011;
		public static final int imageViewButtonLiters = 0x7f070012;
		public static final int imageViewCalculatorBottomImageWithDetails = 0x7f070036;
		public static final int imageViewCalculatorLabel = 0x7f070017;
		public static final int imageViewCalculatorLabelBar = 0x7f070016;
		public static final int imageViewCalculatorLeftArrow = 0x7f07000d;
		public static final int imageViewCalculatorRight = 0x7f07000f;
		public static final int imageViewCalculatorTitle = 0x7f070009;
		public static final int imageViewDividerLiness = 0x7f07007e;
		public static final int imageViewEngine = 0x7f070057;
		public static final int imageViewEngines = 0x7f07006c;
		public static final int imageViewHome = 0x7f070003;
		public static final int imageViewHome2 = 0x7f070043;
		public static final int imageViewHome3 = 0x7f07004b;
		public static final int imageViewJug = 0x7f07001d;
		public static final int imageViewLampCentre = 0x7f070074;
		public static final int imageViewLampLeft = 0x7f070071;
		public static final int imageViewLampRight = 0x7f070077;
		public static final int imageViewSettingButton = 0x7f070004;
		public static final int imageViewSettingButton2 = 0x7f070045;
		public static final int linearSettingBackgroundLayout = 0x7f070049;
		public static final int linearWebViewBackgroundLayout = 0x7f07006a;
		public static final int list = 0x7f070055;
		public static final int listRelativeLayout = 0x7f070052;
		public static final int mainLayout = 0x7f070050;
		public static final int progressBarCenter = 0x7f070075;
		public static final int progressBarLeft = 0x7f070072;
		public static final int progressBarRight = 0x7f070078;
		public static final int rLayouCalculateButton = 0x7f070015;
		public static final int rLayouCalculatorBottomBarImageAndText = 0x7f070033;
		public static final int rLayouCalculatorBottomDescritptionText = 0x7f070032;
		public static final int rLayouCalculatorEditViewSection = 0x7f07000b;
		public static final int rLayouCalculatorInputArea = 0x7f070007;
		public static final int rLayouCalculatorResultArea = 0x7f070019;
		public static final int rLayouCalculatorSection = 0x7f070006;
		public static final int rLayouCalculatorTextBox = 0x7f07000c;
		public static final int rLayouCalculatorTextContainer = 0x7f070037;
		public static final int rLayouCalculatorTitle = 0x7f070008;
		public static final int rLayoutBottomImagesAndText = 0x7f07005d;
		public static final int rLayoutBottomImagesAndTextForDonotHave = 0x7f070068;
		public static final int rLayoutDontHaveImagesAndTextForButton = 0x7f070060;
		public static final int rLayoutForDrumImage = 0x7f07001e;
		public static final int rLayoutForEngineImageView = 0x7f070054;
		public static final int rLayoutForJugImage = 0x7f07001c;
		public static final int rLayoutForListView = 0x7f070053;
		public static final int rLayoutForResetData = 0x7f07004e;
		public static final int rLayoutForSettingsImage = 0x7f070002;
		public static final int rLayoutForSettingsImage2 = 0x7f070042;
		public static final int rLayoutForToteImage = 0x7f070020;
		public static final int rLayoutGallonLiterButton = 0x7f070010;
		public static final int rLayoutGallonLiterButtonDescription = 0x7f070013;
		public static final int rLayoutImageViewHolder = 0x7f07001b;
		public static final int rLayoutOptionButton = 0x7f070058;
		public static final int rLayoutOptionButtonForDonotHave = 0x7f070063;
		public static final int rLayoutOptionImages = 0x7f070059;
		public static final int rLayoutOptionImagesForDonotHave = 0x7f070064;
		public static final int rLayoutTextViewCaontainerSizeHolder = 0x7f070025;
		public static final int rLayoutTextViewHolder = 0x7f070021;
		public static final int rLayoutTextViewResultDaysHolder = 0x7f07007c;
		public static final int rLayoutTextViewResultDaysTextHolder = 0x7f07002e;
		public static final int rLayoutTextViewResultTextHolder = 0x7f070029;
		public static final int rLayoutTextViewResultValueHolder = 0x7f07002a;
		public static final int rLayoutTopImagesAndText = 0x7f07005a;
		public static final int rLayoutTopImagesAndTextForDonotHave = 0x7f070065;
		public static final int rSettingLayout = 0x7f070048;
		public static final int relativeLayout1 = 0x7f070001;
		public static final int relativeLayoutCustomerService = 0x7f070035;
		public static final int relativeLayoutForCenter = 0x7f070073;
		public static final int relativeLayoutForLeft = 0x7f070070;
		public static final int relativeLayoutForRight = 0x7f070076;
		public static final int relativeLayoutHead = 0x7f070041;
		public static final int relativeLayoutImageView = 0x7f07007f;
		public static final int relativeSettingLayoutHead = 0x7f07004a;
		public static final int settingsLinearLayout = 0x7f07004d;
		public static final int text = 0x7f07007d;
		public static final int textView1 = 0x7f07001f;
		public static final int textView2 = 0x7f07007a;
		public static final int textView3 = 0x7f07007b;
		public static final int textViewBottomImageForButton = 0x7f070062;
		public static final int textViewBottomImageTitle = 0x7f07005f;
		public static final int textViewBottomImageTitleForDonotHave = 0x7f070069;
		public static final int textViewBrowserOne = 0x7f070039;
		public static final int textViewBrowserTwo = 0x7f07003b;
		public static final int textViewCalculateLabel = 0x7f070018;
		public static final int textViewCalculatorBottomBarLineOne = 0x7f070038;
		public static final int textViewCalculatorBottomBarLineTwo = 0x7f07003c;
		public static final int textViewCalculatorBottomImageWithDetails = 0x7f070034;
		public static final int textViewCalculatorButtonDescritpion = 0x7f070014;
		public static final int textViewCalculatorResultTitle = 0x7f07001a;
		public static final int textViewCalculatorTitle = 0x7f07000a;
		public static final int textViewContainerSize1 = 0x7f070026;
		public static final int textViewContainerSize2 = 0x7f070027;
		public static final int textViewContainerSize3 = 0x7f070028;
		public static final int textViewDays1 = 0x7f07002f;
		public static final int textViewDays2 = 0x7f070030;
		public static final int textViewDays3 = 0x7f070031;
		public static final int textViewDrum = 0x7f070023;
		public static final int textViewHeader = 0x7f070005;
		public static final int textViewHeader2 = 0x7f070044;
		public static final int textViewHeader3 = 0x7f07004c;
		public static final int textViewHome = 0x7f070051;
		public static final int textViewJuge = 0x7f070022;
		public static final int textViewNoDataFound = 0x7f070056;
		public static final int textViewNoDataFoundForWeb = 0x7f07006b;
		public static final int textViewOrText = 0x7f07003a;
		public static final int textViewResetData = 0x7f07004f;
		public static final int textViewResults1 = 0x7f07002b;
		public static final int textViewResults2 = 0x7f07002c;
		public static final int textViewResults3 = 0x7f07002d;
		public static final int textViewTopImageTitle = 0x7f07005c;
		public static final int textViewTopImageTitleForDonotHave = 0x7f070067;
		public static final int textViewTote = 0x7f070024;
		public static final int webLayout = 0x7f070040;
		public static final int webLinearLayout = 0x7f070046;
		public static final int web_view = 0x7f070047;
	}

	public static final class layout {

		/** Layout used by Calculator screen activity. */
		public static final int calculator_screen = 0x7f030000;
		public static final int calculator_screen_tab = 0x7f030001;
		public static final int calculator_screen_tablet = 0x7f030002;
		public static final int home_screen = 0x7f030003;
		public static final int home_screen_option_tab = 0x7f030004;
		public static final int image_list_items = 0x7f030005;
		public static final int splash_screen = 0x7f030006;
		public static final int test = 0x7f030007;
		public static final int text_image_list_items = 0x7f030008;

		/** Layout list item used to display simple list views. */
		public static final int text_list_items = 0x7f030009;
	}

	/** Application String resources. */
	public static final class string {
		public static final int already_registered = 0x7f05000e;
		public static final int apk_version_code = 0x7f050042;
		public static final int app_name = 0x7f050001;
		public static final int background = 0x7f05003c;
		public static final int calculator = 0x7f050035;
		public static final int calculator_bottom_bar_line_one_text = 0x7f050007;
		public static final int calculator_bottom_bar_line_two_text = 0x7f050008;
		public static final int calculator_gallon_liters_desc_text = 0x7f050006;
		public static final int calculator_label_text = 0x7f050005;
		public static final int calculator_result_title_text = 0x7f050009;
		public static final int calculator_title_text = 0x7f050004;
		public static final int category = 0x7f05002e;
		public static final int customer_service_text = 0x7f050003;
		public static final int doNotKnowEngine = 0x7f05000c;
		public static final int download = 0x7f050039;
		public static final int download_resource_message = 0x7f050021;
		public static final int error_config = 0x7f05000d;
		public static final int finalEngine = 0x7f05000a;
		public static final int foreground = 0x7f05003b;
		public static final int gcm_deleted = 0x7f050014;
		public static final int gcm_error = 0x7f050012;
		public static final int gcm_message = 0x7f050011;
		public static final int gcm_recoverable_error = 0x7f050013;
		public static final int gcm_registered = 0x7f05000f;
		public static final int gcm_unregistered = 0x7f050010;
		public static final int hello = 0x7f050000;
		public static final int help = 0x7f050040;
		public static final int home_header_name = 0x7f050002;
		public static final int install = 0x7f05002c;
		public static final int interimEngine = 0x7f05000b;
		public static final int lamp = 0x7f050031;
		public static final int launch = 0x7f05003a;
		public static final int link = 0x7f050041;
		public static final int loading_message = 0x7f050023;
		public static final int menu = 0x7f05002d;
		public static final int no_data_found = 0x7f05002b;
		public static final int notification_update_message = 0x7f050025;
		public static final int options_clear = 0x7f05001c;
		public static final int options_exit = 0x7f05001d;
		public static final int options_register = 0x7f05001a;
		public static final int options_unregister = 0x7f05001b;
		public static final int pdf = 0x7f050030;
		public static final int pdf_deleted_confirm_message = 0x7f050029;
		public static final int pdf_download_msg = 0x7f05001f;
		public static final int pdf_loading_wait_message = 0x7f050028;
		public static final int pdf_updated_confirm_message = 0x7f05002a;
		public static final int platform = 0x7f05001e;
		public static final int reset_offline_data_message = 0x7f050027;
		public static final int resource = 0x7f05002f;
		public static final int result = 0x7f050036;
		public static final int server_register_error = 0x7f050018;
		public static final int server_registered = 0x7f050016;
		public static final int server_registering = 0x7f050015;
		public static final int server_unregister_error = 0x7f050019;
		public static final int server_unregistered = 0x7f050017;
		public static final int service = 0x7f05003e;
		public static final int settings = 0x7f050038;
		public static final int settings_title = 0x7f050020;
		public static final int submenu = 0x7f050033;
		public static final int switchs = 0x7f05003f;
		public static final int text = 0x7f050032;
		public static final int update = 0x7f050034;
		public static final int update_data_message = 0x7f050026;
		public static final int update_database_message = 0x7f050024;
		public static final int update_message = 0x7f050022;
		public static final int upgrade = 0x7f05003d;
		public static final int url = 0x7f050037;
	}

	/** Application Style Resource. */
	public static final class style {
		public static final int BahLabel1Text = 0x7f060000;
		public static final int BahLabel2Text = 0x7f060001;
		public static final int Calculat_Gallon_Liter_Text_Description = 0x7f060007;
		public static final int CalculateButtonText = 0x7f060003;
		public static final int CalculateButtonTextForTab = 0x7f060004;
		public static final int CalculatorTitleText = 0x7f060005;
		public static final int CalculatorTitleTextForTab = 0x7f060006;
		public static final int CustomerServiceStyle = 0x7f060009;
		public static final int HeaderText = 0x7f060002;
		public static final int OptionTextStype = 0x7f060008;
	}
}
