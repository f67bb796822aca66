package com.syveria.games;

/** Application resources */
public final class R {
  private R() {}

  public static final class color {
    public static int accent_color = 0x7f060019;

    public static int background = 0x7f06002c;

    public static int black = 0x7f060035;

    public static int game_background = 0x7f0600bb;

    public static int game_primary_color = 0x7f0600bc;

    public static int game_tick_block_selector = 0x7f0600bd;

    public static int icon_background = 0x7f0600da;

    public static int icon_tint_selector = 0x7f0600db;

    public static int material_button_text_selector = 0x7f060389;

    public static int material_button_trans_selector = 0x7f06038a;

    public static int status_background = 0x7f0604b2;

    public static int text_black = 0x7f0604ca;

    public static int text_brown = 0x7f0604cb;

    public static int text_white = 0x7f0604cc;

    public static int tic_tac_tile_background = 0x7f0604d0;

    public static int tic_tac_tile_checked = 0x7f0604d1;

    public static int white = 0x7f0604de;

    private color() {}
  }

  public static final class drawable {
    public static int background_rectangle = 0x7f0800cf;

    public static int btn_back = 0x7f0800de;

    public static int cell_rectangle = 0x7f0800f1;

    public static int cell_rectangle_1024 = 0x7f0800f2;

    public static int cell_rectangle_128 = 0x7f0800f3;

    public static int cell_rectangle_16 = 0x7f0800f4;

    public static int cell_rectangle_2 = 0x7f0800f5;

    public static int cell_rectangle_2048 = 0x7f0800f6;

    public static int cell_rectangle_256 = 0x7f0800f7;

    public static int cell_rectangle_32 = 0x7f0800f8;

    public static int cell_rectangle_4 = 0x7f0800f9;

    public static int cell_rectangle_4096 = 0x7f0800fa;

    public static int cell_rectangle_512 = 0x7f0800fb;

    public static int cell_rectangle_64 = 0x7f0800fc;

    public static int cell_rectangle_8 = 0x7f0800fd;

    public static int fade_rectangle = 0x7f080188;

    public static int ic_action_refresh = 0x7f08019b;

    public static int ic_action_undo = 0x7f08019c;

    public static int light_up_rectangle = 0x7f080217;

    public static int logo_2048 = 0x7f08021b;

    public static int logo_2048_foreground = 0x7f08021c;

    public static int rounded_button = 0x7f0802ef;

    private drawable() {}
  }

  public static final class font {
    public static int app_font_family = 0x7f090000;

    public static int bold = 0x7f090002;

    public static int heavy = 0x7f090005;

    public static int light = 0x7f090008;

    public static int medium = 0x7f090009;

    public static int regular = 0x7f09000d;

    public static int roboto_medium_numbers = 0x7f09000f;

    private font() {}
  }

  public static final class id {
    public static int board_view = 0x7f0b008f;

    public static int btn_back = 0x7f0b00e1;

    public static int button0 = 0x7f0b00ea;

    public static int button1 = 0x7f0b00eb;

    public static int button2 = 0x7f0b00ec;

    public static int button3 = 0x7f0b00ed;

    public static int button4 = 0x7f0b00ee;

    public static int button5 = 0x7f0b00ef;

    public static int button6 = 0x7f0b00f0;

    public static int button7 = 0x7f0b00f1;

    public static int button8 = 0x7f0b00f2;

    public static int buttonReset = 0x7f0b00f4;

    public static int text_game_result = 0x7f0b04d9;

    public static int text_title = 0x7f0b04e5;

    private id() {}
  }

  public static final class layout {
    public static int board_game_fragment = 0x7f0e002e;

    public static int tic_game_play = 0x7f0e0177;

    private layout() {}
  }

  public static final class string {
    public static int continue_game = 0x7f1400eb;

    public static int endless = 0x7f1400f4;

    public static int for_now = 0x7f140158;

    public static int game_over = 0x7f14015c;

    public static int go_on = 0x7f14015e;

    public static int header = 0x7f140160;

    public static int high_score = 0x7f140162;

    public static int instructions = 0x7f140183;

    public static int reset = 0x7f1402b5;

    public static int reset_dialog_message = 0x7f1402b6;

    public static int reset_dialog_title = 0x7f1402b7;

    public static int score = 0x7f1402b8;

    public static int tic_tac_toe = 0x7f1402ea;

    public static int you_win = 0x7f1402f3;

    private string() {}
  }

  public static final class style {
    public static int GameButton = 0x7f15014f;

    public static int GameResetButton = 0x7f150150;

    public static int MaterialOutlinePrimary = 0x7f150169;

    public static int TV_SyveRia_Game = 0x7f15020e;

    public static int TicTacButton = 0x7f1503be;

    private style() {}
  }
}
