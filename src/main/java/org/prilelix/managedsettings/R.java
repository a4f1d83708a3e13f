package org.prilelix.managedsettings;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int custom_intent_extra_type_entries = 0x7f030000;

    public static int custom_intent_extra_type_values = 0x7f030001;

    public static int custom_intent_system_action_entries = 0x7f030002;

    public static int custom_intent_system_action_values = 0x7f030003;

    public static int custom_intent_type_entries = 0x7f030004;

    public static int custom_intent_type_values = 0x7f030005;

    public static int reply_entries = 0x7f030006;

    public static int reply_values = 0x7f030007;
  }

  public static final class attr {
    private attr() {}

    public static int colorBackground = 0x7f0400ff;

    public static int colorError = 0x7f040106;

    public static int colorErrorContainer = 0x7f040107;

    public static int colorOnBackground = 0x7f040108;

    public static int colorOnPrimary = 0x7f04010d;

    public static int colorOnSecondary = 0x7f040112;

    public static int colorOnSurface = 0x7f040116;

    public static int colorOnTertiary = 0x7f040119;

    public static int colorPrimary = 0x7f04011f;

    public static int colorPrimaryContainer = 0x7f040120;

    public static int colorSecondary = 0x7f040127;

    public static int colorSecondaryContainer = 0x7f040128;

    public static int colorSurface = 0x7f04012c;

    public static int colorTertiary = 0x7f040137;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060021;

    public static int ic_launcher_background = 0x7f060060;

    public static int ic_launcher_generic_background = 0x7f060061;

    public static int purple_200 = 0x7f0602fb;

    public static int purple_500 = 0x7f0602fc;

    public static int purple_700 = 0x7f0602fd;

    public static int teal_200 = 0x7f06030a;

    public static int teal_700 = 0x7f06030b;

    public static int white = 0x7f060310;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin = 0x7f070090;

    public static int settings_item_divider_height = 0x7f070323;
  }

  public static final class drawable {
    private drawable() {}

    public static int about_24px = 0x7f080077;

    public static int accessibility_24px = 0x7f080078;

    public static int apn_24px = 0x7f080079;

    public static int battery_24px = 0x7f08007c;

    public static int battery_optim_24px = 0x7f08007d;

    public static int prilelix_swirl_angle_rectangle = 0x7f08007e;

    public static int bluetooth_24px = 0x7f08007f;

    public static int date_time_24px = 0x7f080088;

    public static int developer_24px = 0x7f08008e;

    public static int discord_24px = 0x7f08008f;

    public static int display_24px = 0x7f080090;

    public static int domain_24px = 0x7f080091;

    public static int feedback_24px = 0x7f080092;

    public static int generic_set_foreground = 0x7f080093;

    public static int ic_launcher__generic_foreground = 0x7f08009f;

    public static int ic_launcher_background = 0x7f0800a0;

    public static int ic_launcher_foreground = 0x7f0800a1;

    public static int ic_managed_settings = 0x7f0800a5;

    public static int language_24px = 0x7f0800ac;

    public static int managed_settings_foreground = 0x7f0800b8;

    public static int menu_24px = 0x7f0800c3;

    public static int messages = 0x7f0800c4;

    public static int mobile_network_24px = 0x7f0800c5;

    public static int network_manage_24px = 0x7f0800ec;

    public static int open_in_new_24px = 0x7f0800fa;

    public static int play_circle_24px = 0x7f0800fb;

    public static int print_24px = 0x7f0800fd;

    public static int reload_24px = 0x7f0800fe;

    public static int security_24px = 0x7f0800ff;

    public static int sensors_24px = 0x7f080100;

    public static int settings_24px = 0x7f080101;

    public static int sound_24px = 0x7f080102;

    public static int support_24px = 0x7f080103;

    public static int sync = 0x7f080104;

    public static int unknown_24px = 0x7f080108;

    public static int vpn_24px = 0x7f080109;

    public static int wifi_24px = 0x7f08010a;

    public static int work_24px = 0x7f08010b;
  }

  public static final class id {
    private id() {}

    public static int FirstFragment = 0x7f090005;

    public static int SecondFragment = 0x7f09000d;

    public static int aboutDevice = 0x7f090010;

    public static int aboutMsg = 0x7f090011;

    public static int accessibility = 0x7f090014;

    public static int action_FirstFragment_to_SecondFragment = 0x7f090039;

    public static int action_SecondFragment_to_FirstFragment = 0x7f09003a;

    public static int action_settings = 0x7f09004b;

    public static int apn = 0x7f09005b;

    public static int appDetails = 0x7f09005c;

    public static int available_actions_heading = 0x7f090064;

    public static int batteryOptimisation = 0x7f090068;

    public static int batterySaver = 0x7f090069;

    public static int prilelixIcon = 0x7f09006a;

    public static int prilelixImg = 0x7f09006b;

    public static int bluetooth = 0x7f090071;

    public static int cellular = 0x7f09007c;

    public static int connectivity_configuration_card = 0x7f090092;

    public static int connectivity_configuration_heading = 0x7f090093;

    public static int custom_intents_card = 0x7f0900a2;

    public static int custom_intents_container = 0x7f0900a3;

    public static int custom_intents_heading = 0x7f0900a4;

    public static int date = 0x7f0900a7;

    public static int developer = 0x7f0900b4;

    public static int device_configuration_heading = 0x7f0900b5;

    public static int device_configuration_layout = 0x7f0900b6;

    public static int discord = 0x7f0900be;

    public static int discordCard = 0x7f0900bf;

    public static int display = 0x7f0900c1;

    public static int enable_prilelix_icon = 0x7f0900d4;

    public static int feedback = 0x7f0900de;

    public static int feedbackCard = 0x7f0900df;

    public static int iconCard = 0x7f090103;

    public static int img_network = 0x7f09010a;

    public static int info_configuration_heading = 0x7f09010f;

    public static int language = 0x7f090119;

    public static int main_layout = 0x7f090126;

    public static int miniLogo = 0x7f090143;

    public static int nav_graph = 0x7f090164;

    public static int nav_host_fragment_content_main = 0x7f090166;

    public static int network = 0x7f09016e;

    public static int print = 0x7f0901a3;

    public static int reload = 0x7f0901aa;

    public static int reloadConfigCard = 0x7f0901ab;

    public static int security = 0x7f0901c9;

    public static int security_configuration_heading = 0x7f0901ca;

    public static int settingsSubtitle = 0x7f0901d0;

    public static int sound = 0x7f0901e1;

    public static int support = 0x7f0901fa;

    public static int support_msg = 0x7f0901fc;

    public static int toolbar = 0x7f090224;

    public static int unknownSources = 0x7f090235;

    public static int versionCode = 0x7f090239;

    public static int versionName = 0x7f09023a;

    public static int vpn = 0x7f090246;

    public static int wifi = 0x7f090248;

    public static int workPolicy = 0x7f09024c;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0c001c;

    public static int content_main = 0x7f0c001d;

    public static int fragment_configs = 0x7f0c002f;

    public static int fragment_settings = 0x7f0c0030;

    public static int item_icon = 0x7f0c0034;

    public static int item_settings = 0x7f0c0035;
  }

  public static final class menu {
    private menu() {}

    public static int setting_menu = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_foreground = 0x7f0f0001;

    public static int ic_launcher_generic = 0x7f0f0002;

    public static int ic_launcher_generic_round = 0x7f0f0003;

    public static int ic_launcher_round = 0x7f0f0004;
  }

  public static final class navigation {
    private navigation() {}

    public static int nav_graph = 0x7f100000;
  }

  public static final class string {
    private string() {}

    public static int about_msg = 0x7f12001b;

    public static int about_subtitle = 0x7f12001c;

    public static int about_title = 0x7f12001d;

    public static int accent_color_customization_description = 0x7f12001e;

    public static int accent_color_customization_title = 0x7f12001f;

    public static int accessibility_enable_description = 0x7f120020;

    public static int accessibility_enable_title = 0x7f120021;

    public static int accessibility_subtitle = 0x7f120022;

    public static int accessibility_title = 0x7f120023;

    public static int admin_msg = 0x7f120024;

    public static int apn_enable_description = 0x7f120026;

    public static int apn_enable_title = 0x7f120027;

    public static int apn_subtitle = 0x7f120028;

    public static int apn_title = 0x7f120029;

    public static int app_details_title = 0x7f12002a;

    public static int app_icon_customization_description = 0x7f12002b;

    public static int app_icon_customization_title = 0x7f12002c;

    public static int app_name = 0x7f12002d;

    public static int app_title_customization_description = 0x7f12002e;

    public static int app_title_customization_title = 0x7f12002f;

    public static int available_actions_heading = 0x7f120032;

    public static int battery_optim_enable_description = 0x7f120033;

    public static int battery_optim_enable_title = 0x7f120034;

    public static int battery_optim_subtitle = 0x7f120035;

    public static int battery_optim_title = 0x7f120036;

    public static int battery_saver_enable_description = 0x7f120037;

    public static int battery_saver_enable_title = 0x7f120038;

    public static int battery_saver_subtitle = 0x7f120039;

    public static int battery_saver_title = 0x7f12003a;

    public static int prilelix_logo = 0x7f12003b;

    public static int bg_color_customization_description = 0x7f12003c;

    public static int bg_color_customization_title = 0x7f12003d;

    public static int bluetooth_enable_description = 0x7f12003e;

    public static int bluetooth_enable_title = 0x7f12003f;

    public static int bluetooth_subtitle = 0x7f120040;

    public static int bluetooth_title = 0x7f120041;

    public static int card_color_customization_description = 0x7f12004f;

    public static int card_color_customization_title = 0x7f120050;

    public static int connectivity_configuration_title = 0x7f120057;

    public static int custom_intent_action_description = 0x7f120059;

    public static int custom_intent_action_title = 0x7f12005a;

    public static int custom_intent_broadcast_sent = 0x7f12005b;

    public static int custom_intent_class_description = 0x7f12005c;

    public static int custom_intent_class_title = 0x7f12005d;

    public static int custom_intent_data_uri_description = 0x7f12005e;

    public static int custom_intent_data_uri_title = 0x7f12005f;

    public static int custom_intent_description_description = 0x7f120060;

    public static int custom_intent_description_title = 0x7f120061;

    public static int custom_intent_enabled_description = 0x7f120062;

    public static int custom_intent_enabled_title = 0x7f120063;

    public static int custom_intent_extra_item_title = 0x7f120064;

    public static int custom_intent_extra_key_description = 0x7f120065;

    public static int custom_intent_extra_key_title = 0x7f120066;

    public static int custom_intent_extra_type_title = 0x7f120067;

    public static int custom_intent_extra_value_description = 0x7f120068;

    public static int custom_intent_extra_value_title = 0x7f120069;

    public static int custom_intent_extras_description = 0x7f12006a;

    public static int custom_intent_extras_title = 0x7f12006b;

    public static int custom_intent_item_title = 0x7f12006c;

    public static int custom_intent_name_description = 0x7f12006d;

    public static int custom_intent_name_title = 0x7f12006e;

    public static int custom_intent_no_description = 0x7f12006f;

    public static int custom_intent_package_description = 0x7f120070;

    public static int custom_intent_package_title = 0x7f120071;

    public static int custom_intent_request_denied = 0x7f120072;

    public static int custom_intent_request_failed = 0x7f120073;

    public static int custom_intent_request_unavailable = 0x7f120074;

    public static int custom_intent_service_requested = 0x7f120075;

    public static int custom_intent_system_action_description = 0x7f120076;

    public static int custom_intent_system_action_title = 0x7f120077;

    public static int custom_intent_type_description = 0x7f120078;

    public static int custom_intent_type_title = 0x7f120079;

    public static int custom_intents_description = 0x7f12007a;

    public static int custom_intents_heading_description = 0x7f12007b;

    public static int custom_intents_heading_title = 0x7f12007c;

    public static int custom_intents_title = 0x7f12007d;

    public static int custom_intents_ui_title = 0x7f12007e;

    public static int customisations_setting_title = 0x7f12007f;

    public static int date_enable_description = 0x7f120080;

    public static int date_enable_title = 0x7f120081;

    public static int date_subtitle = 0x7f120082;

    public static int date_title = 0x7f120083;

    public static int def_support_msg = 0x7f120084;

    public static int dev_settings_subtitle = 0x7f120088;

    public static int dev_settings_title = 0x7f120089;

    public static int developer_enable_description = 0x7f12008a;

    public static int developer_enable_title = 0x7f12008b;

    public static int device_configuration_heading = 0x7f12008c;

    public static int device_info_enable_description = 0x7f12008d;

    public static int device_info_enable_title = 0x7f12008e;

    public static int discord_subtitle = 0x7f12008f;

    public static int discord_title = 0x7f120090;

    public static int display_enable_description = 0x7f120091;

    public static int display_enable_title = 0x7f120092;

    public static int display_subtitle = 0x7f120093;

    public static int display_title = 0x7f120094;

    public static int feedback_enable_description = 0x7f12009c;

    public static int feedback_enable_title = 0x7f12009d;

    public static int feedback_subtitle = 0x7f12009e;

    public static int feedback_title = 0x7f12009f;

    public static int first_fragment_label = 0x7f1200a0;

    public static int info_configuration_heading = 0x7f1200a5;

    public static int language_subtitle = 0x7f1200a7;

    public static int language_title = 0x7f1200a8;

    public static int locale_enable_description = 0x7f1200a9;

    public static int locale_enable_title = 0x7f1200aa;

    public static int mobile_network_subtitle = 0x7f12010a;

    public static int mobile_network_title = 0x7f12010b;

    public static int network_heading = 0x7f12014d;

    public static int network_internet_subtitle = 0x7f12014e;

    public static int network_internet_title = 0x7f12014f;

    public static int next = 0x7f120150;

    public static int or_id_description = 0x7f120153;

    public static int org_id_title = 0x7f120154;

    public static int previous = 0x7f12015b;

    public static int print_enable_description = 0x7f12015c;

    public static int print_enable_title = 0x7f12015d;

    public static int print_subtitle = 0x7f12015e;

    public static int print_title = 0x7f12015f;

    public static int reload_enable_description = 0x7f120162;

    public static int reload_enable_title = 0x7f120163;

    public static int reload_subtitle = 0x7f120164;

    public static int reload_title = 0x7f120165;

    public static int remove_brand_customization_description = 0x7f120166;

    public static int remove_brand_customization_title = 0x7f120167;

    public static int roaming_enable_description = 0x7f120168;

    public static int roaming_enable_title = 0x7f120169;

    public static int second_fragment_label = 0x7f12016e;

    public static int security_configuration_heading = 0x7f12016f;

    public static int security_enable_description = 0x7f120170;

    public static int security_enable_title = 0x7f120171;

    public static int security_subtitle = 0x7f120172;

    public static int security_title = 0x7f120173;

    public static int show_icon_subtitle = 0x7f120175;

    public static int show_icon_title = 0x7f120176;

    public static int sound_enable_description = 0x7f12017a;

    public static int sound_enable_title = 0x7f12017b;

    public static int sound_subtitle = 0x7f12017c;

    public static int sound_title = 0x7f12017d;

    public static int support_mail_description = 0x7f120183;

    public static int support_mail_title = 0x7f120184;

    public static int support_message_description = 0x7f120185;

    public static int support_message_title = 0x7f120186;

    public static int support_msg_heading = 0x7f120187;

    public static int support_subtitle = 0x7f120188;

    public static int support_title = 0x7f120189;

    public static int text_color_customization_description = 0x7f12018d;

    public static int text_color_customization_title = 0x7f12018e;

    public static int text_managed_config_date_title = 0x7f12018f;

    public static int text_version = 0x7f120190;

    public static int text_version_code = 0x7f120191;

    public static int unknown_apps_enable_description = 0x7f120194;

    public static int unknown_apps_enable_title = 0x7f120195;

    public static int unknown_sources_subtitle = 0x7f120196;

    public static int unknown_sources_title = 0x7f120197;

    public static int vpn_enable_description = 0x7f12019a;

    public static int vpn_enable_title = 0x7f12019b;

    public static int vpn_subtitle = 0x7f12019c;

    public static int vpn_title = 0x7f12019d;

    public static int wifi_enable_description = 0x7f12019e;

    public static int wifi_enable_title = 0x7f12019f;

    public static int wifi_subtitle = 0x7f1201a0;

    public static int wifi_title = 0x7f1201a1;

    public static int wireless_enable_description = 0x7f1201a2;

    public static int wireless_enable_title = 0x7f1201a3;

    public static int work_policy_subtitle = 0x7f1201a4;

    public static int work_policy_title = 0x7f1201a5;

    public static int work_profile_enable_description = 0x7f1201a6;

    public static int work_profile_enable_title = 0x7f1201a7;
  }

  public static final class style {
    private style() {}

    public static int ThemeOverlay_ManagedSettings_NeutralToolbar = 0x7f1302a6;

    public static int Theme_ManagedSettings = 0x7f13024c;

    public static int Theme_ManagedSettings_Dark = 0x7f13024d;

    public static int Theme_ManagedSettings_Light = 0x7f13024e;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;

    public static int restriction_vals = 0x7f150002;
  }
}
