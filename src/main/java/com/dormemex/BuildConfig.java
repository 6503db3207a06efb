package com.dormemex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.dormemex.babyLiteV2";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 6;

  public static final String VERSION_NAME = "2.0";

  public static final String FLAVOR = "babyLite";

  public static final int splashStartColor = 0xffffffff;

  public static final int splashStartDarkColor = 0xff3d669f;

  public static final int splashEndColor = 0xffe3f2ff;

  public static final int splashEndDarkColor = 0xff11162a;

  public static final int backgroundColor = 0xffe3f2ff;

  public static final int backgroundDarkColor = 0xff3d669f;

  public static final int fontColor = 0xff3d669f;

  public static final int fontDarkColor = 0xffe3f2ff;

  public static final int sliderInactiveColor = 0xff8fb2d3;

  public static final String skus = "equalizer|baby_sounds_lite_bundle_0|baby_sounds_lite_bundle_1|baby_sounds_lite_bundle_2";

  public static final String soundsUrl = "/sleep-sounds-for-babies/";
}
