/*
 * Maps each learn-and-play category to the Android resources, themes and number formats its
 * screens use, and turns a raw measure into display text. Most getters switch on the constant and
 * send every unlisted constant to a default branch, so a newly added constant quietly gets the
 * default resources unless each switch is extended. Text output runs from getValueString or
 * getSpannableStringBuilder through convert and decimalFormat into a unit string chosen by
 * getValueStringId. Temperature reads the stored unit preference on every call. Constants are
 * found again from their key string with fromString.
 */
package com.nornelin.sensortag.model;

import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.util.SharedPreferencesUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public enum LearnAndPlayType implements Serializable{
    LearnAndPlayTypeIlluminance("illuminance"),
    LearnAndPlayTypeTemperature("temperature"){
        // Reads the stored unit on every call, so a preference change applies to the next
        // formatted value; any unit other than CELSIUS gets the Celsius input converted, while
        // Celsius passes it through unchanged.
        @Override
        public Double convert(Double celsius){
            if(!SharedPreferencesUtils.getTemperatureUnit().equals(TemperatureUnit.CELSIUS))
                return TemperatureUnit.convertCelsiusToFahrenheit(celsius);
            return celsius;
        }
    },
    LearnAndPlayTypeHumidity("humidity"),
    LearnAndPlayTypeNoiseLevel("noise_level"),
    LearnAndPlayTypeSoundDecay("sound_decay"),
    LearnAndPlayTypeNews("news");

    /**
     * Key matched by fromString; nothing else in the enum reads it.
     */
    private String string;

    /**
     * Linear, case-sensitive scan over values() comparing each key, so "noise_level" gives
     * LearnAndPlayTypeNoiseLevel. A null text, or a key no constant has such as "Noise_Level",
     * returns null, which callers must handle.
     */
    public static LearnAndPlayType fromString(String text) {
        if (text!=null) {
            for (LearnAndPlayType b : LearnAndPlayType.values()) {
                if (text.equals(b.string)) {
                    return b;
                }
            }
        }
        return null;
    }

    LearnAndPlayType(String string){
        this.string = string;
    }

    /**
     * News has its own case here, while noise level and sound decay share the default noise color.
     */
    public @ColorRes int getColorId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.color.illuminance;
            case LearnAndPlayTypeTemperature:
                return R.color.temperature;
            case LearnAndPlayTypeHumidity:
                return R.color.humidity;
            case LearnAndPlayTypeNews:
                return R.color.blue;
            default:
                return R.color.noise_level;
        }
    }

    /**
     * Only three constants are listed, so noise level, sound decay and news all get the dark noise
     * color.
     */
    public @ColorRes
    int getColorDarkId() {
        switch (this) {
            case LearnAndPlayTypeIlluminance:
                return R.color.illuminance_dark;
            case LearnAndPlayTypeTemperature:
                return R.color.temperature_dark;
            case LearnAndPlayTypeHumidity:
                return R.color.humidity_dark;
            default:
                return R.color.noise_level_dark;
        }
    }

    public @StringRes int getLearnAndPlayToolbarTitleId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.string.illuminance_card_title;
            case LearnAndPlayTypeTemperature:
                return R.string.temperature_card_title;
            case LearnAndPlayTypeHumidity:
                return R.string.humidity_card_title;
            case LearnAndPlayTypeNews:
                return R.string.news_card_title;
            default:
                return R.string.noise_level_card_title;
        }
    }

    public @DrawableRes int getPictogramId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.drawable.learn_and_play_picto_illuminance;
            case LearnAndPlayTypeTemperature:
                return R.drawable.learn_and_play_picto_temperature;
            case LearnAndPlayTypeHumidity:
                return R.drawable.learn_and_play_picto_humidity;
            case LearnAndPlayTypeNews:
                return R.drawable.learn_and_play_picto_news;
            default:
                return R.drawable.learn_and_play_picto_noise_level;
        }
    }

    /**
     * News uses the platform white rather than an app color; getLearnSubHeaderColorId treats news
     * the same way.
     */
    public @ColorRes int getLearnHeaderColorId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.color.learn_header_illuminance;
            case LearnAndPlayTypeTemperature:
                return R.color.learn_header_temperature;
            case LearnAndPlayTypeHumidity:
                return R.color.learn_header_humidity;
            case LearnAndPlayTypeNews:
                return android.R.color.white;
            default:
                return R.color.learn_header_noise_level;
        }
    }

    public @ColorRes int getLearnSubHeaderColorId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.color.learn_subheader_illuminance;
            case LearnAndPlayTypeTemperature:
                return R.color.learn_subheader_temperature;
            case LearnAndPlayTypeHumidity:
                return R.color.learn_subheader_humidity;
            case LearnAndPlayTypeNews:
                return android.R.color.white;
            default:
                return R.color.learn_subheader_noise_level;
        }
    }

    /**
     * Noise level, sound decay and news all take the default noise pictogram.
     */
    public @DrawableRes int getLearnImageId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.drawable.learn_pictogram_illuminance;
            case LearnAndPlayTypeTemperature:
                return R.drawable.learn_pictogram_temperature;
            case LearnAndPlayTypeHumidity:
                return R.drawable.learn_pictogram_humidity;
            default:
                return R.drawable.learn_pictogram_noise_level;
        }
    }

    /**
     * News has no case and takes the sound decay title from the default branch.
     */
    public @StringRes int getPlayTitleId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.string.illuminance_play_title;
            case LearnAndPlayTypeTemperature:
                return R.string.temperature_play_title;
            case LearnAndPlayTypeHumidity:
                return R.string.humidity_play_title;
            case LearnAndPlayTypeNoiseLevel:
                return R.string.noise_level_play_title;
            default:
                return R.string.sound_decay_play_title;
        }
    }

    /**
     * Returns 0 for every constant except sound decay; 0 is never a valid Android resource id, so
     * callers can test for it before loading a string.
     */
    public @StringRes int getPlaySubtitleId(){
        switch (this){
            case LearnAndPlayTypeSoundDecay:
                return R.string.sound_decay_play_subtitle;
            default:
                return 0;
        }
    }

    public @DrawableRes int getPlayStartImageId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.drawable.play_start_pictogram_illuminance;
            case LearnAndPlayTypeTemperature:
                return R.drawable.play_start_pictogram_temperature;
            case LearnAndPlayTypeHumidity:
                return R.drawable.play_start_pictogram_humidity;
            default:
                return R.drawable.play_start_pictogram_noise_level;
        }
    }

    /**
     * Picks a raw resource per constant, with news falling to the sound decay file, then builds
     * the content from it with the application context and sets this constant as its type.
     */
    public PlayResultContent getPlayResultContent(){
        int resid;
        switch (this){
            case LearnAndPlayTypeIlluminance:
                resid = R.raw.play_result_illuminance_content;
                break;
            case LearnAndPlayTypeTemperature:
                resid = R.raw.play_result_temperature_content;
                break;
            case LearnAndPlayTypeHumidity:
                resid = R.raw.play_result_humidity_content;
                break;
            case LearnAndPlayTypeNoiseLevel:
                resid = R.raw.play_result_noise_level_content;
                break;
            default:
                resid = R.raw.play_result_sound_decay_content;
                break;
        }
        PlayResultContent content = PlayResultContent.playResultContent(App.getContext(), resid);
        content.setType(this);
        return content;
    }

    /**
     * Three sensor themes are listed; the default noise theme serves noise level, sound decay and
     * news, and getLearnAndPlayTheme follows the same split.
     */
    public @StyleRes int getTheme(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.style.IlluminanceTheme;
            case LearnAndPlayTypeTemperature:
                return R.style.TemperatureTheme;
            case LearnAndPlayTypeHumidity:
                return R.style.HumidityTheme;
            default:
                return R.style.NoiseLevelTheme;
        }
    }

    public @StyleRes int getLearnAndPlayTheme(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.style.IlluminanceLearnAndPlayTheme;
            case LearnAndPlayTypeTemperature:
                return R.style.TemperatureLearnAndPlayTheme;
            case LearnAndPlayTypeHumidity:
                return R.style.HumidityLearnAndPlayTheme;
            default:
                return R.style.NoiseLevelLearnAndPlayTheme;
        }
    }

    /**
     * Precision for the gauge readout is one decimal for sound decay and whole numbers otherwise,
     * so 21.46 shows as "21". A new instance is built on each call, and the default locale decides
     * the decimal separator.
     */
    public DecimalFormat decimalFormatForGauge(){
        DecimalFormat format;
        switch (this){
            case LearnAndPlayTypeSoundDecay:
                format = new DecimalFormat("0.0");
                break;
            default:
                format =  new DecimalFormat("0");
                break;
        }
        return format;
    }

    /**
     * Precision for text values: temperature 21.46 becomes "21.5", sound decay 1.234 becomes
     * "1.23", and every other type rounds to a whole number.
     */
    public DecimalFormat decimalFormat(){
        DecimalFormat format;
        switch (this){
            case LearnAndPlayTypeTemperature:
                format = new DecimalFormat("0.0");
                break;
            case LearnAndPlayTypeSoundDecay:
                format = new DecimalFormat("0.00");
                break;
            default:
                format =  new DecimalFormat("0");
                break;
        }
        return format;
    }

    /**
     * Each id names a format string that takes the formatted number as its single argument.
     * Temperature picks Celsius or Fahrenheit from the same stored unit that convert reads, noise
     * level uses dB, and sound decay and news fall to seconds.
     */
    public @StringRes int getValueStringId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.string.value_in_lux;
            case LearnAndPlayTypeTemperature:
                if(SharedPreferencesUtils.getTemperatureUnit().equals(TemperatureUnit.CELSIUS))
                    return R.string.value_in_celsius;
                else
                    return R.string.value_in_fahrenheit;
            case LearnAndPlayTypeHumidity:
                return R.string.value_in_percent;
            case LearnAndPlayTypeNoiseLevel:
                return R.string.value_in_db;
            default:
                return R.string.value_in_second;
        }
    }

    /**
     * Temperature and the noise types share the default noise cursor.
     */
    public @DrawableRes int getCursorDrawableId(){
        switch (this){
            case LearnAndPlayTypeIlluminance:
                return R.drawable.graduated_gauge_cursor_illuminance;
            case LearnAndPlayTypeHumidity:
                return R.drawable.graduated_gauge_cursor_humidity;
            default:
                return R.drawable.graduated_gauge_cursor_noise;
        }
    }

    /**
     * The temperature constant overrides this method, so this body runs only for the other
     * constants; for them the check is false and the value comes back unchanged.
     */
    public Double convert(Double value){
        if(shouldConvertTemperatureToFahrenheit()){
            return TemperatureUnit.convertCelsiusToFahrenheit(value);
        }
        return value;
    }

    protected boolean shouldConvertTemperatureToFahrenheit(){
        return  SharedPreferencesUtils.getTemperatureUnit().equals(TemperatureUnit.CELSIUS)
                && this == LearnAndPlayTypeTemperature;
    }

    /**
     * A null measure yields only the unknown-value placeholder, with no unit. Otherwise the value
     * is converted, formatted with decimalFormat and placed into the unit string, so illuminance
     * 123.6 becomes "124" inside the lux string.
     */
    public String getValueString(Double measureValue) {
        String valueString;
        String valueFormatted;
        if(measureValue == null){
            valueFormatted = App.getContext().getString(R.string.unknown_value);
            valueString = valueFormatted;
        }
        else{
            valueFormatted = this.decimalFormat().format(this.convert(measureValue));
            valueString = App.getContext().getString(getValueStringId(), valueFormatted);
        }
        return valueString;
    }

    /**
     * Uses the unit string that getValueStringId picks for this constant.
     */
    public SpannableStringBuilder getSpannableStringBuilder(@Nullable Double measureValue, @StyleRes int valueAppearance, @StyleRes int unitAppearance) {
        return getSpannableStringBuilder(measureValue, getValueStringId(), valueAppearance, unitAppearance);
    }

    /**
     * Builds the same text as getValueString but from a format string the caller chooses, then
     * finds where the number sits so the styling step can set spans around it.
     */
    public SpannableStringBuilder getSpannableStringBuilder(@Nullable Double measureValue, @StringRes int valueStringId, @StyleRes int valueAppearance, @StyleRes int unitAppearance) {
        String valueString;
        String valueFormatted;
        int start = 0;
        if(measureValue == null){
            valueFormatted = App.getContext().getString(R.string.unknown_value);
            valueString = valueFormatted;
        }
        else{
            valueFormatted = this.decimalFormat().format(this.convert(measureValue));
            valueString = App.getContext().getString(valueStringId, valueFormatted);
            // indexOf returns the first place the formatted digits appear in the full text; for a
            // null measure start stays 0 because the placeholder is the whole text.
            start = valueString.indexOf(valueFormatted);
        }
        return createSpannableStringBuilder(measureValue, valueAppearance, unitAppearance, valueFormatted, valueString, start);
    }

    /**
     * The measure is only checked for null; valueFormatted is the formatted number, and
     * valueString is the full text.
     */
    @NonNull
    protected SpannableStringBuilder createSpannableStringBuilder(@Nullable Double measureValue, @StyleRes int valueAppearance, @StyleRes int unitAppearance, String valueFormatted, String valueString, int start) {
        // The font is loaded from the asset path held in a string resource each time a builder is
        // made.
        Typeface font = TypefaceUtils.load(App.getContext().getAssets(), App.getContext().getString(R.string.font_georgia));

        SpannableStringBuilder builder = new SpannableStringBuilder(valueString);
        TextAppearanceSpan valueAppearanceSpan = new TextAppearanceSpan(App.getContext(),valueAppearance);
        // The value appearance runs from start over the number, and the unit follows it. For a
        // null measure this covers the whole placeholder.
        int end = start + valueFormatted.length();
        builder.setSpan(valueAppearanceSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if(measureValue != null){
            TextAppearanceSpan unitAppearanceSpan=new TextAppearanceSpan(App.getContext(),unitAppearance);
            // Unit styling covers everything from the end of the number to the end of the text;
            // text before start gets neither a value span nor a unit span.
            builder.setSpan(unitAppearanceSpan, end, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        CalligraphyTypefaceSpan fontSpan=new CalligraphyTypefaceSpan(font);
        builder.setSpan(fontSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // A second span object is needed because calling setSpan with an object that is already
        // attached moves it to the new range instead of adding another.
        CalligraphyTypefaceSpan fontSpanSecond = new CalligraphyTypefaceSpan(font);
        if(measureValue != null){
            builder.setSpan(fontSpanSecond, end, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Number of gauge results per category, with none for news. Every constant has a case, so the
     * initial 4 is reached only if a constant is added without one.
     */
    public int getNumberOfGaugeResult() {
        int res = 4;
        switch (this){
            case LearnAndPlayTypeNews:
                res = 0;
                break;
            case LearnAndPlayTypeIlluminance:
                res = 3;
                break;
            case LearnAndPlayTypeTemperature:
                res = 4;
                break;
            case LearnAndPlayTypeHumidity:
                res = 4;
                break;
            case LearnAndPlayTypeNoiseLevel:
                res = 3;
                break;
            case LearnAndPlayTypeSoundDecay:
                res = 2;
                break;
        }
        return res;
    }

    /**
     * News returns 0, which is never a valid resource id; getDashboardDetailContentRes,
     * getPlayTextTitle and getPlayTextText treat news the same way.
     */
    public @StringRes
    int getPlayMoreTitleResId() {
        int res = 0;
        switch (this) {
            case LearnAndPlayTypeNews:
                res = 0;
                break;
            case LearnAndPlayTypeIlluminance:
                res = R.string.play_result_illuminance_content_extra_title;
                break;
            case LearnAndPlayTypeTemperature:
                res = R.string.play_result_temperature_content_extra_title;
                break;
            case LearnAndPlayTypeHumidity:
                res = R.string.play_result_humidity_content_extra_title;
                break;
            case LearnAndPlayTypeNoiseLevel:
                res = R.string.play_result_noise_level_content_extra_title;
                break;
            case LearnAndPlayTypeSoundDecay:
                res = R.string.play_result_sound_decay_content_extra_title;
                break;
        }
        return res;
    }

    public @RawRes
    int getDashboardDetailContentRes() {
        int res = 0;
        switch (this) {
            case LearnAndPlayTypeNews:
                res = 0;
                break;
            case LearnAndPlayTypeIlluminance:
                res = R.raw.dashboard_detail_content_illuminance;
                break;
            case LearnAndPlayTypeTemperature:
                res = R.raw.dashboard_detail_content_temperature;
                break;
            case LearnAndPlayTypeHumidity:
                res = R.raw.dashboard_detail_content_humidity;
                break;
            case LearnAndPlayTypeNoiseLevel:
                res = R.raw.dashboard_detail_content_noise_level;
                break;
            // Sound decay reuses the noise level detail content.
            case LearnAndPlayTypeSoundDecay:
                res = R.raw.dashboard_detail_content_noise_level;
                break;
        }
        return res;
    }

    public int getPlayTextTitle() {
        int res = 0;
        switch (this) {
            case LearnAndPlayTypeNews:
                res = 0;
                break;
            case LearnAndPlayTypeIlluminance:
                res = R.string.play_text_title_illuminance;
                break;
            case LearnAndPlayTypeTemperature:
                res = R.string.play_text_title_temperature;
                break;
            case LearnAndPlayTypeHumidity:
                res = R.string.play_text_title_humidity;
                break;
            case LearnAndPlayTypeNoiseLevel:
                res = R.string.play_text_title_noise_level;
                break;
            case LearnAndPlayTypeSoundDecay:
                res = R.string.play_text_title_sound_decay;
                break;
        }
        return res;
    }

    public int getPlayTextText() {
        int res = 0;
        switch (this) {
            case LearnAndPlayTypeNews:
                res = 0;
                break;
            case LearnAndPlayTypeIlluminance:
                res = R.string.play_text_text_illuminance;
                break;
            case LearnAndPlayTypeTemperature:
                res = R.string.play_text_text_temperature;
                break;
            case LearnAndPlayTypeHumidity:
                res = R.string.play_text_text_humidity;
                break;
            case LearnAndPlayTypeNoiseLevel:
                res = R.string.play_text_text_noise_level;
                break;
            case LearnAndPlayTypeSoundDecay:
                res = R.string.play_text_text_sound_decay;
                break;
        }
        return res;
    }

    /**
     * Label of the measured quantity; sound decay shares the noise level label and news gets 0.
     */
    public int getMeasureTypeId() {
        int ret = R.string.noise_level;
        switch (this){
            case LearnAndPlayTypeNews:
                ret = 0;
                break;
            case LearnAndPlayTypeIlluminance:
                ret = R.string.illuminance;
                break;
            case LearnAndPlayTypeTemperature:
                ret = R.string.temperature;
                break;
            case LearnAndPlayTypeHumidity:
                ret = R.string.humidity;
                break;
            case LearnAndPlayTypeNoiseLevel:
                ret = R.string.noise_level;
                break;
            case LearnAndPlayTypeSoundDecay:
                ret = R.string.noise_level;
                break;
        }
        return ret;
    }
}
