package com.galdavik.app;

public final class R {

    private R() {
    }

    public static final class color {
        public static int beige_background = 0x7f050021;
        public static int black = 0x7f050022;
        public static int card_blue = 0x7f05002d;
        public static int card_red = 0x7f05002e;
        public static int card_red_dark = 0x7f05002f;
        public static int ic_launcher_background = 0x7f050064;
        public static int light_blue = 0x7f050065;
        public static int primary_blue = 0x7f0502f3;
        public static int purple_200 = 0x7f0502fc;
        public static int purple_500 = 0x7f0502fd;
        public static int purple_700 = 0x7f0502fe;
        public static int red_text = 0x7f0502ff;
        public static int result_green = 0x7f050300;
        public static int teal_200 = 0x7f05030d;
        public static int teal_700 = 0x7f05030e;
        public static int white = 0x7f050311;

        private color() {
        }
    }

    public static final class drawable {
        public static int btn_3d_result_bg = 0x7f070079;
        public static int circle_red_badge = 0x7f070082;
        public static int circle_yellow_bg = 0x7f070083;
        public static int date_header_background = 0x7f070084;
        public static int header_background = 0x7f07008a;
        public static int ic_back = 0x7f07008c;
        public static int ic_bell_noti = 0x7f07008d;
        public static int ic_calendar = 0x7f07008e;
        public static int ic_launcher_foreground = 0x7f070098;
        public static int ic_refresh = 0x7f0700a0;
        public static int ic_telegram = 0x7f0700a2;
        public static int ic_viber = 0x7f0700a3;
        public static int schedule = 0x7f0700ec;

        private drawable() {
        }
    }

    public static final class id {
        public static int backButton = 0x7f080057;
        public static int btn3DResult = 0x7f080063;
        public static int calendarIcon = 0x7f080066;
        public static int headerBackground = 0x7f0800d2;
        public static int iconsRow = 0x7f0800dc;
        public static int mainNumber = 0x7f0800f6;
        public static int resultsContainer = 0x7f08016d;
        public static int scrollingText = 0x7f08017f;
        public static int setContainer = 0x7f08018d;
        public static int setValue = 0x7f08018e;
        public static int slot10am = 0x7f080199;
        public static int slot12pm = 0x7f08019a;
        public static int slot2pm = 0x7f08019b;
        public static int slot4pm = 0x7f08019c;
        public static int slot6pm = 0x7f08019d;
        public static int slot8am = 0x7f08019e;
        public static int threeDCard = 0x7f0801d9;
        public static int threeDHistoryContainer = 0x7f0801da;
        public static int threeDResult = 0x7f0801db;
        public static int threeDText = 0x7f0801dc;
        public static int timeSlotLayout = 0x7f0801de;
        public static int titleText = 0x7f0801e1;
        public static int topBar = 0x7f0801e5;
        public static int tvCountdown = 0x7f0801f0;
        public static int tvNotiMessage = 0x7f0801f1;
        public static int updatedTime = 0x7f0801f6;
        public static int valueContainer = 0x7f0801f8;
        public static int valueValue = 0x7f0801f9;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_3d_history = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int activity_result_history = 0x7f0b001e;
        public static int dialog_noti_popup = 0x7f0b002f;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
        public static int promax_ic_launcher = 0x7f0d0002;
        public static int promax_ic_launcher_background = 0x7f0d0003;
        public static int promax_ic_launcher_foreground = 0x7f0d0004;
        public static int promax_ic_launcher_monochrome = 0x7f0d0005;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0f001c;
        public static int scrolling_message = 0x7f0f00a0;
        public static int set_label = 0x7f0f00a5;
        public static int updated_label = 0x7f0f00a9;
        public static int value_label = 0x7f0f00aa;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_GaldaVik = 0x7f100271;

        private style() {
        }
    }
}
