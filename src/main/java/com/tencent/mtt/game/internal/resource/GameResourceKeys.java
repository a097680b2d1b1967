/*
 * Holds the string names used to look up drawables, colors and dimensions for the game player and
 * its coupon views, grouped by resource kind. The class has no methods and no instances; callers
 * read the static fields directly and pass the names to whatever loads the resources. Every name
 * starts with "game_", and a lookup succeeds only when the string matches the resource name
 * exactly.
 */
package com.tencent.mtt.game.internal.resource;

public class GameResourceKeys {

    /**
     * Drawable names for the player shell: the loading screen, the menu, the pay confirmation, the
     * coupon list and the auth view.
     */
    public static final class PlayerDrawableKeys {
        public static String gameIcon = "game_icon";
        public static String playerAccountIcon = "game_player_account_icon";
        public static String playerHover = "game_player_hover";
        public static String playerHoverHalfAlpha = "game_player_hover_half_alpha";
        public static String playerTransparent = "game_player_transparent";
        public static String playerMenuRedDot = "game_player_menu_red_dot";
        public static String playerGameShare = "game_player_game_share";
        public static String playerGameCommunity = "game_player_game_community";
        public static String playerGameExit = "game_player_game_exit";
        public static String playerButtonCloseDown = "game_player_button_close_down";
        public static String playerLoadingLogo = "game_player_loading_logo";
        public static String playerLoadingSlogan = "game_player_loading_slogan";
        public static String playerLoadingThumb = "game_player_loading_thumb";
        public static String playerConfirmpayClose = "game_player_confirmpay_close";
        public static String playerConfirmpayCoin = "game_player_confirmpay_coin";
        public static String playerLoginLoading = "game_player_login_loading";
        public static String playerCouponSelected = "game_player_coupon_selected";
        public static String playerCouponUnselected = "game_player_coupon_unselected";
        public static String playerCouponDropdown = "game_player_coupon_dropdown";
        public static String playerCouponTitleBack = "game_player_coupon_title_back";
        /**
         * The three highlight backgrounds and the three plain backgrounds below follow the same
         * dedicated, multiple and general split, so a coupon kind can pick one from each set.
         */
        public static String playerCouponHighlightBgDedicated = "game_player_coupon_highlight_bg_dedicated";
        public static String playerCouponHighlightBgMultiple = "game_player_coupon_highlight_bg_multiple";
        public static String playerCouponHighlightBgGeneral = "game_player_coupon_highlight_bg_general";
        public static String playerCouponBgDedicated = "game_player_coupon_bg_dedicated";
        public static String playerCouponBgMultiple = "game_player_coupon_bg_multiple";
        public static String playerCouponBgGeneral = "game_player_coupon_bg_general";
        /**
         * The auth view keys sit in this group even though their names lack the "player" part.
         */
        public static String authviewBorder = "game_authview_border";
        public static String authviewCheckbox = "game_authview_checkbox";
        public static String authviewButtonBorder = "game_authview_button_border";
    }

    /**
     * Color names for coupon text and backgrounds, with one text color for each coupon kind plus
     * normal and selected background colors.
     */
    public static final class CouponColorKeys {
        public static String couponGeneralTextColor = "game_coupon_general_text_color";
        public static String couponNormalBgColor = "game_coupon_normal_bg_color";
        public static String couponSelectBgColor = "game_coupon_select_bg_color";
        /**
         * The key string must match the resource name exactly, spelling included, so keep it as it
         * stands.
         */
        public static String couponMutipleTextColor = "game_coupon_mutiple_text_color";
        public static String couponDedicateTextColor = "game_coupon_dedicate_text_color";
    }

    /**
     * Dimension names for the coupon title width, corner rounding, title text size and background
     * padding.
     */
    public static final class CouponDimenKeys {
        public static String couponTitleWidth = "game_coupon_title_width";
        public static String couponRoundSize = "game_coupon_round_size";
        public static String couponTitleTextSize = "game_coupon_title_text_size";
        public static String couponBkgPadding = "game_coupon_bkg_padding";
    }
}
