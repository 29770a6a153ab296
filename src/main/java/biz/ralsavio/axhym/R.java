package biz.ralsavio.axhym;

public final class R {

    /**
     * Styleable constants
     */
    public static final class styleable {

        public static final int[] AdsAttrs = { 0x7f01000a, 0x7f01000b, 0x7f01000c };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] CustomTheme = { 0x7f010009 };
        public static final int CustomTheme_showcaseViewStyle = 0;

        public static final int[] MapAttrs = { 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a };
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;

        public static final int[] ShowcaseView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int ShowcaseView_sv_backgroundColor = 0;
        public static final int ShowcaseView_sv_detailTextColor = 1;
        public static final int ShowcaseView_sv_titleTextColor = 2;
        public static final int ShowcaseView_sv_buttonBackgroundColor = 3;
        public static final int ShowcaseView_sv_buttonForegroundColor = 4;
        public static final int ShowcaseView_sv_buttonText = 5;
        public static final int ShowcaseView_sv_detailTextAppearance = 6;
        public static final int ShowcaseView_sv_titleTextAppearance = 7;
        public static final int ShowcaseView_sv_showcaseColor = 8;
    }

    /**
     * Style constants
     */
    public static final class style {

        public static final int ShowcaseButton = 0x7f070000;
        public static final int ShowcaseView_Light = 0x7f070001;
        public static final int ShowcaseView = 0x7f070002;
        public static final int TextAppearance_ShowcaseView_Title = 0x7f070003;
        public static final int TextAppearance_ShowcaseView_Detail = 0x7f070004;
        public static final int TextAppearance_ShowcaseView_Detail_Light = 0x7f070005;
        public static final int TextAppearance_ShowcaseView_Title_Light = 0x7f070006;
        public static final int AppTheme = 0x7f070007;
    }
    
    /**
     * String constants
     */
    public static final class string {

        public static final int app_name = 0x7f06013a;
        public static final int app_name_full = 0x7f06013b;
        public static final int dev_name = 0x7f060140;

        public static final int auth_client_using_bad_version_title = 0x7f060015;
        public static final int auth_client_needs_enabling_title = 0x7f060016;
        public static final int auth_client_needs_installation_title = 0x7f060017;
        public static final int auth_client_needs_update_title = 0x7f060018;
        public static final int auth_client_play_services_err_notification_msg = 0x7f060019;
        public static final int auth_client_requested_by_msg = 0x7f06001a;

        public static final int common_google_play_services_install_title = 0x7f060001;
        public static final int common_google_play_services_install_text_phone = 0x7f060002;
        public static final int common_google_play_services_install_text_tablet = 0x7f060003;
        public static final int common_google_play_services_install_button = 0x7f060004;
        public static final int common_google_play_services_enable_title = 0x7f060005;
        public static final int common_google_play_services_enable_text = 0x7f060006;
        public static final int common_google_play_services_enable_button = 0x7f060007;
        public static final int common_google_play_services_update_title = 0x7f060008;
        public static final int common_google_play_services_update_text = 0x7f060009;
        public static final int common_google_play_services_update_button = 0x7f060012;
        public static final int common_google_play_services_network_error_title = 0x7f06000a;
        public static final int common_google_play_services_network_error_text = 0x7f06000b;
        public static final int common_google_play_services_invalid_account_title = 0x7f06000c;
        public static final int common_google_play_services_invalid_account_text = 0x7f06000d;
        public static final int common_google_play_services_unknown_issue = 0x7f06000e;

        public static final int common_google_play_services_unsupported_text = 0x7f060010;
        public static final int common_google_play_services_unsupported_title = 0x7f06000f;
        public static final int common_google_play_services_unsupported_date_text = 0x7f060011;

        public static final int common_signin_button_text = 0x7f060013;
        public static final int common_signin_button_text_long = 0x7f060014;

        /** 
         * Flurry key
         */
        public static final int flurry;
        
        /**
         * Pollfish key
         */
        public static final int key_pollfish;
        
        /**
         * AdMob key
         */
        public static final int key_admob = 0x7f06013c;
        
        public static final int key_anjyiroq = 0x7f0600df;

        public static final int key_aeuvgxzt = 0x7f060086;
        public static final int key_cvxaikis = 0x7f060087;
        public static final int key_mxmloxld = 0x7f060080;
        public static final int key_bnwgpydk = 0x7f060081;
        public static final int key_brotsugz = 0x7f060082;
        public static final int key_cqvbbhrs = 0x7f060085;
        public static final int key_ethizkgt = 0x7f06007f;
        public static final int key_gbiwgpix = 0x7f06007e;
        public static final int key_paytpupo = 0x7f06007d;
        public static final int key_cttgdpkc = 0x7f060077;
        public static final int key_azezeivc = 0x7f060078;
        public static final int key_htabrejp = 0x7f06007a;
        public static final int key_cripqiha = 0x7f060075;
        public static final int key_ipltvlbv = 0x7f060076;
        public static final int key_bknubumj = 0x7f060074;
        public static final int key_cjrsjxaj = 0x7f06006f;
        public static final int key_amumznho = 0x7f060068;
        public static final int key_edjzifom = 0x7f060072;
        public static final int key_okdclgor = 0x7f06006b;
        public static final int key_heodbhfl = 0x7f060071;
        public static final int key_oqybuivh = 0x7f06006d;
        public static final int key_jeaqwfte = 0x7f06006e;
        public static final int key_qckdsgcw = 0x7f060069;
        public static final int key_gmaiwfxi = 0x7f06006a;
        public static final int key_joqqapds = 0x7f060070;
        public static final int key_jeyxyrcm = 0x7f06005d;
        public static final int key_kltydcuo =0x7f0601a7;
        public static final int key_kttbtyph =0x7f06005c;
        public static final int key_lckrwytk =0x7f06005b;
        public static final int key_pagzxrdf =0x7f06005a;
        public static final int key_kkznjcji =0x7f060059;
        public static final int key_oameommq =0x7f060058;
        public static final int key_rhpwjund =0x7f06005e;
        public static final int key_jdhtgjlk =0x7f06005f;
        public static final int key_kocizkze =0x7f060051;
        public static final int key_khulirda =0x7f060052;
        public static final int key_hswzwuan =0x7f06004e;
        public static final int key_pdpzgsqh =0x7f060053;
        public static final int key_fjsjahul =0x7f060056;
        public static final int key_btpjsgup =0x7f060054;
        public static final int key_iiulwleh =0x7f060060;
        public static final int key_bhftzvto =0x7f060050;
        public static final int key_oozyyjxs =0x7f0601cc;
        public static final int key_emmfrkzb =0x7f06004b;
        public static final int key_llhikuag =0x7f06004a;
        public static final int key_sfzrnndh =0x7f060049;
        public static final int key_bvisqvaa =0x7f060048;
        public static final int key_qisxzaab =0x7f060047;
        public static final int key_oqzcwvkk =0x7f060046;
        public static final int key_aysdutos =0x7f0601a9;
        public static final int key_jjitxaeu =0x7f060045;
        public static final int key_lpkwywev =0x7f060041;
        public static final int key_slrhilbh =0x7f060043;
        public static final int key_mknzxpkv =0x7f06003d;
        public static final int key_qquwisoq =0x7f06003c;
        public static final int key_ltlsszue =0x7f06003b;
        public static final int key_axiggkco =0x7f060036;
        public static final int key_cqgvxrjz =0x7f060038;
        public static final int key_rkhnnwrw =0x7f060039;
        public static final int key_jgiabbhb =0x7f06003a;
        public static final int key_jgxtrmqr =0x7f060035;
        public static final int key_daousvfi =0x7f060032;
        public static final int key_qgfsydsn =0x7f06001d;
        public static final int key_nwsxepzi =0x7f06001e;
        public static final int key_fbshdetb =0x7f060021;
        public static final int key_kokjkbpg =0x7f060020;
        public static final int key_mbeqrddq =0x7f06001f;
        public static final int key_pyvsgkyx =0x7f060022;
        public static final int key_ilaxpgkd =0x7f060026;
        public static final int key_siibzqgj =0x7f060028;
        public static final int key_evgtdwju =0x7f06002a;
        public static final int key_bzzxgdix =0x7f060029;
        public static final int key_hhxojuga =0x7f06002c;
        public static final int key_kkngsucj =0x7f06002d;
        public static final int key_bqvmaovt =0x7f06002f;
        public static final int key_cfeitkdv =0x7f060030;
        public static final int key_aqweougz =0x7f060031;
        public static final int key_rpiziuqb =0x7f060034;
        public static final int key_fgjyeqvq =0x7f060151;
        public static final int key_pnctshsg =0x7f06014f;
        public static final int key_sbhaowtk =0x7f06014a;
        public static final int key_quoqydpk =0x7f060150;
        public static final int key_njaezgct =0x7f060157;
        public static final int key_pzdwjpey =0x7f06015b;
        public static final int key_izqzmfoa =0x7f060158;
        public static final int key_kycmoilm =0x7f060153;
        public static final int key_qdcealzr =0x7f060155;
        public static final int key_knsjngvj =0x7f060159;
        public static final int key_nmwrbruf =0x7f0600c9;
        public static final int key_khrppohw =0x7f0600cb;
        public static final int key_iuestbkr =0x7f0600ca;
        public static final int key_dvxzfgto =0x7f0600c6;
        public static final int key_nvpqmqmc =0x7f0600da;
        public static final int key_lnmhxojz =0x7f0600d8;
        public static final int key_psqbqanq =0x7f0600dd;
        public static final int key_dcrrpfrn =0x7f0600ed;
        public static final int key_eqqknmfo =0x7f0600d9;
        public static final int key_fwckokfj =0x7f0600d0;
        public static final int key_sqhmjthc =0x7f0600d2;
        public static final int key_mlvjxrnh =0x7f0600cf;
        public static final int key_dyjifeyx =0x7f0600d3;
        public static final int key_hziswprx =0x7f0600cc;
        public static final int key_ckqqtcvn =0x7f0600cd;
        public static final int key_mgvffmbt =0x7f0600ce;
        public static final int key_onxfpyeb =0x7f0600c8;
        public static final int key_orkglfmx =0x7f0600c7;
        public static final int key_rjrxbqjp =0x7f0600ae;
        public static final int key_nkcjrozz =0x7f0600b0;
        public static final int key_mawxholo =0x7f0600a0;
        public static final int key_bgzdccle =0x7f06009e;
        public static final int key_pplkqtzw =0x7f0600a2;
        public static final int key_kqlrgwev =0x7f0600a1;
        public static final int key_pxbgvzth =0x7f0600a5;
        public static final int key_ajzdcwlq =0x7f060188;
        public static final int key_atdecudz =0x7f060190;
        public static final int key_paxddjvx =0x7f060178;
        public static final int key_ovpndnsf =0x7f060176;
        public static final int key_mwadexqf =0x7f060177;
        public static final int key_rrbuajvm =0x7f06017c;
        public static final int key_gzrifmdq =0x7f06017e;
        public static final int key_pdkxaofe =0x7f060184;
        public static final int key_nhvanyxl =0x7f060183;
        public static final int key_lscfeuos =0x7f060182;
        public static final int key_lsrdclfs =0x7f060192;
        public static final int key_qsbrzijn =0x7f060197;
        public static final int key_iqhciynl =0x7f060194;
        public static final int key_dmpteius =0x7f060196;
        public static final int key_qgfyfxjr =0x7f0601a2;
        public static final int key_pcrahpla =0x7f0601a1;
        public static final int key_skqomtmo =0x7f06019f;
        public static final int key_msipsepw =0x7f06019c;
        public static final int key_hhvaysvf =0x7f06019b;
        public static final int key_ovlenwzd =0x7f06019a;
        public static final int key_rsviqaxc =0x7f0601af;
        public static final int key_gpxcmuef =0x7f0601b5;
        public static final int key_frmueduu =0x7f0601b2;
        public static final int key_rluahshv =0x7f0601b6;
        public static final int key_mjmstjlx =0x7f0601bb;
        public static final int key_fbwobmba =0x7f0601b8;
        public static final int key_ffjpwvjb =0x7f0601b9;
        public static final int key_mtefkbjd =0x7f0601c0;
        public static final int key_fxnzkamx =0x7f0601bf;
        public static final int key_qtjlxsqg =0x7f0601bd;
        public static final int key_rmvbdayy =0x7f0601bc;
        public static final int key_gkyuijvu =0x7f0601c2;
        public static final int key_ngxlnqiv =0x7f0601c3;
        public static final int key_jpurfloq =0x7f0601c4;
        public static final int key_alkivnvn =0x7f0601c8;
        public static final int key_kzhoripo =0x7f0601ca;
        public static final int key_mbnvnaly =0x7f0601d0;
        public static final int key_nxgcpviq =0x7f0601cb;
        public static final int key_btsxljjt =0x7f0601c7;
        public static final int key_bzyehtba =0x7f0601c6;
        public static final int key_gkxgokgs =0x7f060091;
        public static final int key_ectrryhh =0x7f060093;
        public static final int key_kvtoysej =0x7f060090;
        public static final int key_obsgacjy =0x7f06008f;
        public static final int key_hoczhliq =0x7f06008c;
        public static final int key_iiedyylv =0x7f06008d;
        public static final int key_mxyrdxym =0x7f060099;
        public static final int key_plyybejw =0x7f06009a;
        public static final int key_mvoqcdgj =0x7f060098;
        public static final int key_fhilyazb =0x7f060095;
        public static final int key_lfjictvd =0x7f06009d;
        public static final int key_gdilvgvi =0x7f06009c;
        public static final int key_diwsaxys =0x7f060097;
        public static final int key_kmxmjtui =0x7f060096;
        public static final int key_opmfierl =0x7f06009b;
        public static final int key_ibrqboql =0x7f060094;
        public static final int key_iarsmbmh =0x7f0600c3;
        public static final int key_dogezrxh =0x7f0600ab;
        public static final int key_auoqvjwr =0x7f0600af;
        public static final int key_ogiftyfh =0x7f0600aa;
        public static final int key_fghsobpz =0x7f0600c0;
        public static final int key_pklwqpyw =0x7f0600bf;
        public static final int key_ptfwmclw =0x7f0600b4;
        public static final int key_oztrniel =0x7f0600b5;
        public static final int key_jgrpfqge =0x7f0600b6;
        public static final int key_hxbjbmym =0x7f0600b9;
        public static final int key_mmcoisdh =0x7f0600b7;
        public static final int key_rwfnvzap =0x7f0600b8;
        public static final int key_bitwgcwg =0x7f0600be;
        public static final int key_flbzdstr =0x7f0600bb;
        public static final int key_bticwxal =0x7f0600bd;
        public static final int key_gbsjdxfa =0x7f0600c2;
        public static final int key_hzhnfsqh =0x7f0600c1;
        public static final int key_kdfeenze =0x7f06012f;
        public static final int key_sklhikfc =0x7f06012e;
        public static final int key_nytltrax =0x7f060134;
        public static final int key_mcjxduvy =0x7f060146;
        public static final int key_qtmiykfs =0x7f060131;
        public static final int key_hsybimwx =0x7f060148;
        public static final int key_rcogintu =0x7f06012d;
        public static final int key_qhtjuirg =0x7f06012b;
        public static final int key_qobhtapb =0x7f06012c;
        public static final int key_jvcanwbf =0x7f060127;
        public static final int key_ivgttczm =0x7f060120;
        public static final int key_hnsbgijw =0x7f06011b;
        public static final int key_kjamtflz =0x7f06011f;
        public static final int key_nejfohob =0x7f060125;
        public static final int key_ksecmwkq =0x7f060122;
        public static final int key_irjxkxhf =0x7f060113;
        public static final int key_siuhtzqa =0x7f060115;
        public static final int key_irhijeca =0x7f060114;
        public static final int key_lxlbkxpi =0x7f060117;
        public static final int key_icsrvowq =0x7f06011a;
        public static final int key_cpgisntr =0x7f060118;
        public static final int key_qikftdvr =0x7f06011c;
        public static final int key_dhicswju =0x7f06011d;
        public static final int key_lizswjit =0x7f060104;
        public static final int key_pqzvmrxe =0x7f060124;
        public static final int key_irvpfdmp =0x7f060108;
        public static final int key_rnnnzbxt =0x7f060103;
        public static final int key_nwakjjnh =0x7f06010e;
        public static final int key_haiqzppd =0x7f06010d;
        public static final int key_ilptnabi =0x7f06010f;
        public static final int key_dnpkumur =0x7f06010b;
        public static final int key_lykjigns =0x7f06010a;
        public static final int key_grnwlzrr =0x7f0600ff;
        public static final int key_kpfxbbgn =0x7f0600fd;
        public static final int key_czslaypi =0x7f0600fc;
        public static final int key_qvddlvdh =0x7f060101;
        public static final int key_sekkdcsv =0x7f060100;
        public static final int key_nknvdgka =0x7f0600fb;
        public static final int key_dnpqggls =0x7f0600f9;
        public static final int key_bxsgwtla =0x7f060109;
        public static final int key_dxyoemwv =0x7f060106;
        public static final int key_lfabbhjt =0x7f0600ea;
        public static final int key_lqofysll =0x7f0600f5;
        public static final int key_nxdrfwqd =0x7f0600e0;
        public static final int key_qoqkitzd =0x7f0600e4;
        public static final int key_kaharpjf =0x7f0600e1;
        public static final int key_dnhcpjif =0x7f0600de;
        public static final int key_fltodpcn =0x7f0600e3;
        public static final int key_qaenlmjl =0x7f0600ef;
        public static final int key_qldkaglt =0x7f0600f4;
        public static final int key_qhoetnma =0x7f0600ec;
        public static final int key_bqlbcgex =0x7f0600f0;
        public static final int key_jwscdzcf =0x7f0600f3;
        public static final int key_eprosyuw =0x7f0600e7;
        public static final int key_huvajacd =0x7f0600e6;
        public static final int key_bdpvhzen =0x7f0600e5;
        public static final int key_ftdsmowy =0x7f0600ee;
        public static final int key_ajagpzwd =0x7f0600a8;
        public static final int key_akugpwgx =0x7f06008a;
        public static final int key_aolkyqya =0x7f0600ad;
        public static final int key_ayrpefac =0x7f060171;
        public static final int key_brdfwjdp =0x7f06017b;
        public static final int key_bxkiqwlz =0x7f0601aa;
        public static final int key_byyrknzj =0x7f0601dd;
        public static final int key_bzzlcawg =0x7f060137;
        public static final int key_cdtqxnsy =0x7f060147;
        public static final int key_cixbisps =0x7f0601cf;
        public static final int key_cqzmhhun =0x7f060154;
        public static final int key_cxbwxfip =0x7f06016b;
        public static final int key_dbruzbsv =0x7f060112;
        public static final int key_djljfjiv =0x7f06018a;
        public static final int key_dnkgclki =0x7f060164;
        public static final int key_doipvmuf =0x7f060160;
        public static final int key_duuborfa =0x7f06004c;
        public static final int key_dvdnbyrd =0x7f0600fe;
        public static final int key_dyfscqro =0x7f060135;
        public static final int key_ecfmuapq =0x7f0601ab;
        public static final int key_enkshpnb =0x7f060123;
        public static final int key_exwsoqqz =0x7f06015c;
        public static final int key_exwuysjx =0x7f0601a6;
        public static final int key_flcmjuph =0x7f06001c;
        public static final int key_fwfapjff =0x7f06014c;
        public static final int key_gmkzwcdl =0x7f0601d3;
        public static final int key_gtpklmol =0x7f060027;
        public static final int key_hkzsxctr =0x7f060167;
        public static final int key_iajleyml =0x7f06016a;
        public static final int key_ibfriavs =0x7f06018d;
        public static final int key_ipsxpouh =0x7f0601d8;
        public static final int key_ipxsdiey =0x7f060187;
        public static final int key_jeqywlrr =0x7f060142;
        public static final int key_jrqbzgir =0x7f060024;
        public static final int key_khorlkds =0x7f0601d4;
        public static final int key_kpzmtddq =0x7f0600dc;
        public static final int key_kuchdtmn =0x7f06018f;
        public static final int key_kwarvrnv =0x7f060166;
        public static final int key_lgtthtya =0x7f06018e;
        public static final int key_lguwtsjh =0x7f0601dc;
        public static final int key_ljcgxfde =0x7f0601b0;
        public static final int key_ljldmnbb =0x7f0601d6;
        public static final int key_lmcdinlr =0x7f06015e;
        public static final int key_lnnjiylu =0x7f060088;
        public static final int key_lugknyij =0x7f06016e;
        public static final int key_lxsuedpk =0x7f06016f;
        public static final int key_ncjtrljz =0x7f06018b;
        public static final int key_nhushzdh =0x7f06017a;
        public static final int key_niyyslgv =0x7f0601ad;
        public static final int key_nzbmrbzr =0x7f060025;
        public static final int key_osxrtzyn =0x7f0601cd;
        public static final int key_otvktuzl =0x7f0601d9;
        public static final int key_ovspuvnq =0x7f06008b;
        public static final int key_pfllpzmz =0x7f060168;
        public static final int key_pgydlmtk =0x7f0601ac;
        public static final int key_pkuvmlxt =0x7f0601d2;
        public static final int key_pqdtmpie =0x7f060141;
        public static final int key_qbritjyn =0x7f0601d7;
        public static final int key_qiilaxdw =0x7f060162;
        public static final int key_qsdyrfrz =0x7f060172;
        public static final int key_qsidavmz =0x7f060173;
        public static final int key_qugnhvps =0x7f0601da;
        public static final int key_qxhvenvh =0x7f06016d;
        public static final int key_rrmgvkzx =0x7f06015d;
        public static final int key_rrtfzcpn =0x7f060144;
        public static final int key_rtcbsdkh =0x7f060170;
        public static final int key_sclntqci =0x7f06016c;
        public static final int key_seqlxici =0x7f0600b3;

    }
}
