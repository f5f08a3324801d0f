package com.garraren.zappgouser;

public final class R {
  private R() {}

  public static final class color {
    public static int background=2131099678;

    public static int black=2131099683;

    public static int gray_100=2131099769;

    public static int gray_200=2131099770;

    public static int gray_300=2131099771;

    public static int gray_400=2131099772;

    public static int gray_50=2131099773;

    public static int gray_500=2131099774;

    public static int gray_600=2131099775;

    public static int gray_700=2131099776;

    public static int gray_800=2131099777;

    public static int gray_900=2131099778;

    public static int on_background=2131100610;

    public static int on_primary=2131100611;

    public static int on_primary_container=2131100612;

    public static int on_secondary=2131100613;

    public static int on_surface=2131100614;

    public static int on_surface_variant=2131100615;

    public static int primary=2131100616;

    public static int primary_container=2131100617;

    public static int primary_dark=2131100618;

    public static int primary_light=2131100621;

    public static int purple_200=2131100628;

    public static int purple_500=2131100629;

    public static int purple_700=2131100630;

    public static int secondary=2131100633;

    public static int secondary_container=2131100634;

    public static int surface=2131100639;

    public static int surface_variant=2131100640;

    public static int teal_200=2131100647;

    public static int teal_700=2131100648;

    public static int white=2131100666;

    public static int bottom_nav_colors=2131099684;

    private color() {}
  }

  public static final class drawable {
    public static int badge_circle=2131230856;

    public static int banner_gradient=2131230857;

    public static int circle_gray_bg=2131230913;

    public static int circle_green_bg=2131230914;

    public static int circle_green_filled=2131230915;

    public static int circle_green_light=2131230916;

    public static int circle_white_bg=2131230917;

    public static int dot_selector=2131230942;

    public static int ic_add=2131230945;

    public static int ic_app_logo=2131230948;

    public static int ic_arrow_back=2131230949;

    public static int ic_banner_placeholder=2131230951;

    public static int ic_call=2131230952;

    public static int ic_camera=2131230959;

    public static int ic_card=2131230960;

    public static int ic_cart=2131230961;

    public static int ic_category_placeholder=2131230962;

    public static int ic_check=2131230964;

    public static int ic_chevron_right=2131230965;

    public static int ic_close=2131230968;

    public static int ic_cod=2131230969;

    public static int ic_delete=2131230970;

    public static int ic_delivery=2131230971;

    public static int ic_delivery_bike=2131230972;

    public static int ic_dropdown=2131230974;

    public static int ic_edit=2131230975;

    public static int ic_email=2131230976;

    public static int ic_empty_cart=2131230977;

    public static int ic_filter=2131230980;

    public static int ic_heart_outline=2131230981;

    public static int ic_help=2131230982;

    public static int ic_home=2131230983;

    public static int ic_info=2131230984;

    public static int ic_launcher_background=2131230987;

    public static int ic_launcher_foreground=2131230988;

    public static int ic_location=2131230989;

    public static int ic_location_off=2131230990;

    public static int ic_mic=2131230996;

    public static int ic_minus=2131230997;

    public static int ic_no_orders=2131231003;

    public static int ic_package=2131231004;

    public static int ic_person=2131231005;

    public static int ic_person_large=2131231006;

    public static int ic_phone=2131231007;

    public static int ic_plus=2131231008;

    public static int ic_product_placeholder=2131231009;

    public static int ic_search=2131231011;

    public static int ic_search_off=2131231013;

    public static int ic_share=2131231014;

    public static int ic_sort=2131231015;

    public static int ic_star=2131231016;

    public static int ic_upi=2131231018;

    public static int live_pulse=2131231020;

    public static int progress_green=2131231095;

    public static int splash_promo=2131231106;

    private drawable() {}
  }

  public static final class id {
    public static int aboutUsMenu=2131296270;

    public static int activeFiltersChipGroup=2131296327;

    public static int activeFiltersContainer=2131296328;

    public static int addButton=2131296331;

    public static int addNewAddress=2131296332;

    public static int addToCartButton=2131296333;

    public static int addressName=2131296334;

    public static int addressPhone=2131296335;

    public static int addressRadio=2131296336;

    public static int addressText=2131296337;

    public static int addressType=2131296338;

    public static int addressesRecyclerView=2131296339;

    public static int appName=2131296359;

    public static int appliedCouponContainer=2131296365;

    public static int applyCouponButton=2131296366;

    public static int backButton=2131296377;

    public static int bannerImage=2131296378;

    public static int bannerIndicators=2131296379;

    public static int bannerSubtitle=2131296380;

    public static int bannerTitle=2131296381;

    public static int bannerViewPager=2131296382;

    public static int bottomNavigation=2131296391;

    public static int brandText=2131296396;

    public static int browseProductsButton=2131296397;

    public static int callRiderButton=2131296423;

    public static int cardRadio=2131296426;

    public static int cartBadge=2131296430;

    public static int cartButton=2131296431;

    public static int cartContainer=2131296432;

    public static int cartItemImage=2131296433;

    public static int cartItemMrp=2131296434;

    public static int cartItemName=2131296435;

    public static int cartItemPrice=2131296436;

    public static int cartItemVariant=2131296437;

    public static int cartItemsRecyclerView=2131296438;

    public static int categoriesRecyclerView=2131296439;

    public static int categoryIcon=2131296440;

    public static int categoryName=2131296441;

    public static int categoryTitle=2131296442;

    public static int changeAddress=2131296466;

    public static int changePhotoButton=2131296467;

    public static int checkoutBar=2131296471;

    public static int checkoutButton=2131296472;

    public static int checkoutTotal=2131296473;

    public static int chipAll=2131296474;

    public static int chipAllOrders=2131296475;

    public static int chipBeverages=2131296476;

    public static int chipCancelled=2131296477;

    public static int chipDairy=2131296478;

    public static int chipDelivered=2131296479;

    public static int chipFlavoured=2131296480;

    public static int chipMilkPowder=2131296481;

    public static int chipOngoing=2131296482;

    public static int clearHistory=2131296490;

    public static int clearSearch=2131296491;

    public static int codRadio=2131296497;

    public static int continueButton=2131296512;

    public static int couponInput=2131296517;

    public static int dealsRecyclerView=2131296532;

    public static int decreaseQty=2131296536;

    public static int deleteButton=2131296538;

    public static int deliveryAmount=2131296539;

    public static int descriptionText=2131296542;

    public static int discountAmount=2131296555;

    public static int discountBadge=2131296556;

    public static int editProfileButton=2131296574;

    public static int emptyCartState=2131296587;

    public static int emptyOrdersState=2131296588;

    public static int emptyState=2131296589;

    public static int etaText=2131296597;

    public static int filterBadge=2131296606;

    public static int filterButton=2131296607;

    public static int filterChips=2131296608;

    public static int filterOrdersButton=2131296609;

    public static int finalTotal=2131296610;

    public static int helpButton=2131296647;

    public static int helpSupportMenu=2131296648;

    public static int imageIndicators=2131296669;

    public static int increaseQty=2131296672;

    public static int itemCount=2131296680;

    public static int itemSummary=2131296681;

    public static int locationSelector=2131296737;

    public static int locationText=2131296738;

    public static int loginCard=2131296739;

    public static int logoImage=2131296740;

    public static int logoutButton=2131296742;

    public static int mapContainer=2131296744;

    public static int mapFragment=2131296745;

    public static int mrpText=2131296786;

    public static int myOrdersMenu=2131296810;

    public static int nav_cart=2131296811;

    public static int nav_home=2131296813;

    public static int nav_orders=2131296814;

    public static int nav_profile=2131296815;

    public static int nav_search=2131296816;

    public static int offerBadge=2131296845;

    public static int orderCountBadge=2131296864;

    public static int orderDate=2131296865;

    public static int orderFilterChips=2131296866;

    public static int orderId=2131296867;

    public static int orderIdText=2131296868;

    public static int orderItemsRecyclerView=2131296869;

    public static int orderStatus=2131296870;

    public static int orderTotal=2131296871;

    public static int ordersRecyclerView=2131296872;

    public static int otp1=2131296873;

    public static int otp2=2131296874;

    public static int otp3=2131296875;

    public static int otp4=2131296876;

    public static int otp5=2131296877;

    public static int otp6=2131296878;

    public static int otpContainer=2131296879;

    public static int otpSentText=2131296880;

    public static int paymentMethodsMenu=2131296893;

    public static int phoneInput=2131296897;

    public static int placeOrderButton=2131296900;

    public static int productCount=2131296905;

    public static int productImage=2131296906;

    public static int productImagePager=2131296907;

    public static int productName=2131296908;

    public static int productsRecyclerView=2131296910;

    public static int profileImage=2131296911;

    public static int progressBar=2131296912;

    public static int quantityText=2131296916;

    public static int rateUsMenu=2131296919;

    public static int ratingBar=2131296920;

    public static int ratingText=2131296921;

    public static int recentSearchesContainer=2131296926;

    public static int recentSearchesRecyclerView=2131296927;

    public static int relatedProductsRecyclerView=2131296929;

    public static int removeCoupon=2131296930;

    public static int reorderButton=2131296931;

    public static int resendTimer=2131296933;

    public static int resultsRecyclerView=2131296934;

    public static int resultsText=2131296935;

    public static int riderImage=2131296938;

    public static int riderName=2131296939;

    public static int saveText=2131296963;

    public static int savedAddressesMenu=2131296966;

    public static int savingsText=2131296967;

    public static int scrollView=2131296974;

    public static int searchBar=2131296976;

    public static int searchButton=2131296977;

    public static int searchInput=2131296978;

    public static int searchLocation=2131296979;

    public static int selectedAddressContainer=2131296992;

    public static int sellingPrice=2131296995;

    public static int shareButton=2131296996;

    public static int shopNowButton=2131296999;

    public static int skipLogin=2131297006;

    public static int sortButton=2131297013;

    public static int sortText=2131297014;

    public static int startShoppingButton=2131297030;

    public static int subtotalAmount=2131297042;

    public static int suggestionsRecyclerView=2131297043;

    public static int summaryDelivery=2131297044;

    public static int summaryDiscount=2131297045;

    public static int summarySubtotal=2131297046;

    public static int tagline=2131297062;

    public static int totalAmount=2131297114;

    public static int trackButton=2131297116;

    public static int trendingRecyclerView=2131297127;

    public static int upiRadio=2131297170;

    public static int useCurrentLocation=2131297174;

    public static int userEmail=2131297176;

    public static int userName=2131297177;

    public static int userPhone=2131297178;

    public static int variantText=2131297179;

    public static int versionText=2131297180;

    public static int viewAllTrending=2131297184;

    public static int wishlistButton=2131297202;

    private id() {}
  }

  public static final class layout {
    public static int activity_cart=2131492892;

    public static int activity_category=2131492894;

    public static int activity_checkout=2131492901;

    public static int activity_home=2131492902;

    public static int activity_location=2131492903;

    public static int activity_login=2131492904;

    public static int activity_orders=2131492905;

    public static int activity_product_detail=2131492906;

    public static int activity_profile=2131492907;

    public static int activity_search=2131492908;

    public static int activity_splash=2131492909;

    public static int activity_tracking=2131492911;

    public static int item_banner=2131492964;

    public static int item_cart=2131492965;

    public static int item_category=2131492966;

    public static int item_order=2131492967;

    public static int item_product=2131492968;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu=2131623936;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher=2131689472;

    public static int ic_launcher_foreground=2131689473;

    public static int ic_launcher_round=2131689474;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name=2131886108;

    private string() {}
  }

  public static final class style {
    public static int OtpInputStyle=2131951949;

    public static int Theme_ZappGo=2131952333;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=2132082688;

    public static int data_extraction_rules=2132082689;

    private xml() {}
  }
}
