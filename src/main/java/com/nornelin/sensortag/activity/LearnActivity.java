/*
 * Shows one learn item and lets the user go from it to the matching play screen. The base class
 * reads the content from the intent, and onCreate then reads the Bluetooth device, colours the
 * status bar and builds the view. The layout is inflated and bound, then filled with pictograms,
 * an image, texts and colours, all chosen by the content's type. News items load a remote image
 * sized to the screen width and hide the let's-play card, while other types show a bundled
 * drawable. A tap on the question area starts PlayStartActivity with the type and the stored
 * device.
 */
package com.nornelin.sensortag.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.LearnAndPlayContent;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.squareup.picasso.Picasso;

public class LearnActivity extends LearnAndPlayContentActivity<LearnAndPlayContent> {
    /**
     * Extra key for the device only; the content travels under the base class's shared content
     * key.
     */
    private static final String LearnActivityKeyBluetoothDevice = "LearnActivityKeyBluetoothDevice";

    /**
     * Puts the content in a Bundle as a Serializable under the base class key, which
     * LearnAndPlayContentActivity.onCreate reads back, and adds the device as a Parcelable extra.
     */
    public static Intent newIntent(Context context, LearnAndPlayContent learnAndPlayContent, BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent(context, LearnActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(LearnAndPlayContentActivityContentKey, learnAndPlayContent);
        intent.putExtras(bundle);
        intent.putExtra(LearnActivityKeyBluetoothDevice, bluetoothDevice);
        return intent;
    }

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.header)
    View mHeader;
    @Bind(R.id.subheader)
    View mSubheader;
    @Bind(R.id.pictogram)
    ImageView mPictogram;
    @Bind(R.id.toolbar_title)
    TextView mToolbarTitle;
    @Bind(R.id.main_image)
    ImageView mMainImage;
    @Bind(R.id.news_image)
    ImageView newsImage;
    @Bind(R.id.main_title)
    TextView mMainTitle;
    @Bind(R.id.subtitle)
    TextView mSubtitle;
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.source)
    TextView mSource;

    @Bind(R.id.lets_play_card)
    CardView letsPlayCard;

    @Bind(R.id.question_container)
    View mQuestionContainer;
    @Bind(R.id.question_pictogram)
    ImageView mQuestionPictogram;
    @Bind(R.id.question)
    TextView mQuestion;
    @Bind(R.id.mask_click)
    View mQuestionButton;

    /**
     * Read from the intent in onCreate and passed unchanged to PlayStartActivity;
     * getParcelableExtra gives null when the extra is absent.
     */
    private BluetoothDevice mBluetoothDevice;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate loads the content, and setupStatusBar and setupView
        // both reach it through getType.
        super.onCreate(savedInstanceState);
        mBluetoothDevice = getIntent().getParcelableExtra(LearnActivityKeyBluetoothDevice);
        setupStatusBar();
        setupView();
    }

    private void setupStatusBar() {
        // Window.setStatusBarColor exists only from Lollipop, so older devices keep the theme's
        // status bar colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the subheader colour, the same one setupBackgroundColors gives the toolbar, so
            // the bar and toolbar match.
            int statusColorId = getType().getLearnSubHeaderColorId();
            int statusColor = getResources().getColor(statusColorId);
            getWindow().setStatusBarColor(statusColor);
        }
    }

    private void setupView() {
        // The layout must be inflated before ButterKnife.bind, because binding looks the views up
        // in it, and every later setup step uses the bound fields.
        setContentView(R.layout.activity_learn);
        ButterKnife.bind(this);
        setupToolbar();
        setupPictures();
        setupTexts();
        setupLetsPlayCardVisibility();
        setupBackgroundColors();
        setupListeners();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
    }

    private void setupPictures() {
        setupPictograms();
        if(getType() == LearnAndPlayType.LearnAndPlayTypeNews) {
            setupNewsImage();
        } else {
            setupDrawableImage();
        }
    }

    private void setupPictograms() {
        Drawable pictogram = getResources().getDrawable(getType().getPictogramId());
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        pictogram.mutate();
        int color = getResources().getColor(R.color.blue);
        // The multiply value clears the red, green and blue channels, and the add value then
        // supplies them, so every pixel takes the blue colour and keeps its own alpha. A pixel
        // 0x80FF8800 becomes blue with alpha 0x80.
        pictogram.setColorFilter(new LightingColorFilter(0xFF000000, color));
        mPictogram.setImageDrawable(pictogram);

        // A second, separately loaded and mutated copy, so the white tint does not replace the
        // blue one on the first pictogram.
        Drawable questionPictogram = getResources().getDrawable(getType().getPictogramId());
        questionPictogram.mutate();
        color = getResources().getColor(android.R.color.white);
        questionPictogram.setColorFilter(new LightingColorFilter(0xFF000000, color));
        mQuestionPictogram.setImageDrawable(questionPictogram);
    }

    private void setupNewsImage() {
        newsImage.setVisibility(View.VISIBLE);
        mMainImage.setVisibility(View.GONE);
        // Resizing to the exact target size and then centre-cropping fills the whole width without
        // distortion.
        Point imageSize = getNewsImageSize();
        Picasso.with(this)
                .load(getContent().getImageURL())
                .resize(imageSize.x, imageSize.y)
                .centerCrop()
                .into(newsImage);
    }

    /**
     * Width is the display width in pixels and height is the fixed dimension resource; a display
     * 1080 px wide with a 200 px dimension gives Point(1080, 200).
     */
    private Point getNewsImageSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.learn_news_image_height);
        return new Point(metrics.widthPixels, imageHeight);
    }

    /**
     * Used for every type other than news: it shows the type's bundled image and hides the
     * remote-image view.
     */
    private void setupDrawableImage() {
        mMainImage.setVisibility(View.VISIBLE);
        newsImage.setVisibility(View.GONE);
        Drawable mainImage = getResources().getDrawable(getType().getLearnImageId());
        mMainImage.setImageDrawable(mainImage);
    }

    private void setupTexts() {
        // The toolbar title comes from the type's string resource, and the other texts come from
        // the content item.
        mToolbarTitle.setText(getResources().getText(getType().getLearnAndPlayToolbarTitleId()));
        mMainTitle.setText(getContent().getTitle());
        mSubtitle.setText(getContent().getSubtitle());
        mText.setText(getContent().getText());
        mSource.setText(getContent().getSource());

        mQuestion.setText(getContent().getQuestion());
        mSource.setText(getContent().getSource());
    }

    private void setupLetsPlayCardVisibility() {
        // News items hide the let's-play card; every other type shows it.
        int visibility = (getType() == LearnAndPlayType.LearnAndPlayTypeNews) ? View.GONE : View.VISIBLE;
        letsPlayCard.setVisibility(visibility);
    }

    private void setupBackgroundColors() {
        // The header takes the header colour, the subheader and toolbar share the subheader
        // colour, and the question container takes the type's main colour.
        int headerColor = getResources().getColor(getType().getLearnHeaderColorId());
        mHeader.setBackgroundColor(headerColor);
        int subtitleColor = getResources().getColor(getType().getLearnSubHeaderColorId());
        mSubheader.setBackgroundColor(subtitleColor);
        mToolbar.setBackgroundColor(subtitleColor);
        int questionContainerColor = getResources().getColor(getType().getColorId());
        mQuestionContainer.setBackgroundColor(questionContainerColor);
    }

    private void setupListeners() {
        mQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type and device are forwarded so the play screen starts for the same content
                // type and the same sensor.
                Intent intent = PlayStartActivity.newIntent(App.getContext(), getType(), mBluetoothDevice, false);
                LearnActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Takes the type from the loaded content, or returns null when no content was set.
     */
    @Override
    LearnAndPlayType getType() {
        LearnAndPlayContent content = getContent();
        return content != null ? content.getType() : null;
    }
}
