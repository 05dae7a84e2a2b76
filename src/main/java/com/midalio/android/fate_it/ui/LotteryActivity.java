/*
 * Plays the prize reveal for a dig: a spinning, pulsing glow, a GIF animation and a downloaded
 * thumbnail image of the prize. The prize type, name, unit, count, thumbnail URL and whether to
 * animate come from the launching intent. GIF frame callbacks drive the timing: after a frame
 * threshold, and once the thumbnail load has finished either way, the prize image scales in with a
 * sound, and a later threshold swaps the GIF for the final image. The buttons either open a share
 * popup, start another dig or close the screen.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.network.BitmapListener;
import com.midalio.android.fate_it.network.BitmapLoadTask;
import com.midalio.android.fate_it.ui.custom.GifFrameListener;
import com.midalio.android.fate_it.ui.custom.GifView;
import com.midalio.android.fate_it.ui.custom.SharePopupListener;
import com.midalio.android.fate_it.ui.custom.SharePopup;
import com.midalio.android.fate_it.utils.WeChatShare;

public class LotteryActivity extends Activity implements View.OnClickListener,
		BitmapListener, GifFrameListener {
	private Context context;
	private ImageView spinnerImage, finalImage;
	ImageView prizeImageA, prizeImageB, prizeImageC, prizeImageD, prizeImageE;
	TextView resultText, hintText;
	ImageView ruleButton, digButton, closeButton;
	private final String apiUrl = "http://api2.datingapp.example/phone-tg.htm";
	private MediaPlayer mediaPlayer;
	/**
	 * Time of the last accepted share-button press, first set in initTimer; it spaces popups at
	 * least 300 ms apart.
	 */
	long lastClickTime;
	private GifView gifView;
	Handler timerHandler;
	private SharePopupListener dialogCallback;
	WeChatShare helper;
	int prizeType = 1;
	String prizeName;
	private String prizeUnit;
	private int prizeCount = 1;
	/**
	 * Makes sure the reveal in onFrameChanged runs only once, however many later frames exceed the
	 * threshold.
	 */
	private boolean isRevealed = false;
	private boolean startAnimation = true;
	/**
	 * Set by both the success and the failure callback, so a failed download does not block the
	 * reveal forever.
	 */
	private boolean thumbLoaded = false;
	private String thumbUrl;
	private BitmapLoadTask thumbTask = null;

	public LotteryActivity() {
		thumbTask = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.prize_layout);

		context = this;

		// Each extra falls back to its default: type 1, count 1 and animation on; name, unit and
		// thumb are null when absent.
		prizeType = getIntent().getIntExtra("type", 1);
		prizeName = getIntent().getStringExtra("name");
		prizeUnit = getIntent().getStringExtra("unit");
		prizeCount = getIntent().getIntExtra("num", 1);
		thumbUrl = getIntent().getStringExtra("thumb");
		startAnimation = getIntent().getBooleanExtra("isStartAnimation", true);
		initViews(context);
		initDialogCallback();
		initTimer();
		initPlayer();
		startSpinAnimation();

		// Without animation the prize views are shown at once, skipping the reveal sequence.
		if (!startAnimation) {
			showPrizeViews();
		}

		helper = new WeChatShare(context);

		loadThumb();

	}

	private void loadThumb() {
		// Starts a bitmap download for thumbUrl with this activity as its listener.
		if (thumbTask == null
				|| thumbTask.getStatus() != AsyncTask.Status.RUNNING) {
			BitmapLoadTask task = new BitmapLoadTask(this, thumbUrl);
			task.setListener(this);
			task.execute();
		}
	}

	private void initViews(Context context) {
		getWindow().setGravity(Gravity.FILL);

		spinnerImage = (ImageView) findViewById(R.id.spinnerImage);
		prizeImageA = (ImageView) findViewById(R.id.prizeImageA);
		prizeImageB = (ImageView) findViewById(R.id.prizeImageB);
		prizeImageC = (ImageView) findViewById(R.id.prizeImageC);
		prizeImageD = (ImageView) findViewById(R.id.prizeImageD);
		prizeImageE = (ImageView) findViewById(R.id.prizeImageE);

		resultText = (TextView) findViewById(R.id.resultText);
		hintText = (TextView) findViewById(R.id.hintText);
		ruleButton = (ImageView) findViewById(R.id.ruleButton);
		digButton = (ImageView) findViewById(R.id.digButton);
		closeButton = (ImageView) findViewById(R.id.closeButton);
		finalImage = (ImageView) findViewById(R.id.finalImage);

		prizeImageA.setVisibility(View.INVISIBLE);
		prizeImageB.setVisibility(View.INVISIBLE);
		prizeImageC.setVisibility(View.INVISIBLE);
		prizeImageE.setVisibility(View.INVISIBLE);
		prizeImageD.setVisibility(View.INVISIBLE);

		resultText.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		finalImage.setVisibility(View.INVISIBLE);

		ruleButton.setVisibility(View.INVISIBLE);
		digButton.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.INVISIBLE);

		ruleButton.setOnClickListener(this);
		digButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		gifView = (GifView) findViewById(R.id.gifView);

		gifView.setFrameListener(this);

		// The count is wrapped in a font tag so it renders colored and larger inside the sentence.
		resultText.setText(Html
				.fromHtml("恭喜你挖到 <font color='#f97797' size='30'>" + prizeCount
						+ "</font> " + prizeUnit + prizeName));
		// The length is measured on the plain sentence without markup; for example, a 2-digit
		// count with a 1-character unit and a 7-character name gives 6 + 2 + 1 + 1 + 7 = 17
		// characters, over 16, so the text drops to size 17. A null unit or name adds the 4
		// characters of "null".
		if (("恭喜你挖到 " + prizeCount + " " + prizeUnit + prizeName).length() > 16)
			resultText.setTextSize(17);
		// Only type 1 sets images here; any other type keeps the images the layout defines.
		switch (prizeType) {
		case 1:
			prizeImageA.setImageResource(R.drawable.result_image);
			prizeImageB.setImageResource(R.drawable.result_image);
			prizeImageC.setImageResource(R.drawable.result_image);
			break;

		}
	}

	/**
	 * Final layout: A and B stay hidden, C, D, E and the texts and buttons appear, and the GIF is
	 * hidden.
	 */
	private void showPrizeViews() {
		prizeImageA.setVisibility(View.INVISIBLE);
		prizeImageB.setVisibility(View.INVISIBLE);
		prizeImageC.setVisibility(View.VISIBLE);
		prizeImageE.setVisibility(View.VISIBLE);
		prizeImageD.setVisibility(View.VISIBLE);

		resultText.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.VISIBLE);
		finalImage.setVisibility(View.VISIBLE);

		ruleButton.setVisibility(View.VISIBLE);
		digButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);

		gifView.setVisibility(View.INVISIBLE);
	}

	private void initTimer() {
		lastClickTime = System.currentTimeMillis();

		timerHandler = new LotteryAnimHandler(this);
	}

	private void initPlayer() {
		if (mediaPlayer == null) {
			// The volume keys then adjust the music stream, the same stream the player uses.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer
					.setOnCompletionListener(new LotteryLoopCompletionListener(
							this));
		}
	}

	private void startSpinAnimation() {
		// The glow turns 356 degrees about its center every 4 seconds without end, while the scale
		// and alpha pulses below repeat every 400 ms.
		RotateAnimation myRotateAnimation = new RotateAnimation(0, 356,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		myRotateAnimation.setDuration(4000);
		myRotateAnimation.setRepeatMode(Animation.RESTART);
		myRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		myRotateAnimation.setInterpolator(new LinearInterpolator());
		myRotateAnimation.setStartOffset(-100);

		AnimationSet animations = new AnimationSet(true);
		animations.addAnimation(myRotateAnimation);

		// Scales between 1.8× and 2× about the center, so the glow always stays larger than its
		// drawable.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.8f, 2, 1.8f, 2,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(400);
		scaleAnimation.setZAdjustment(Animation.ZORDER_NORMAL);
		scaleAnimation.setRepeatCount(RotateAnimation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setInterpolator(new LinearInterpolator());

		animations.addAnimation(scaleAnimation);

		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.9f);
		alphaAnimation.setDuration(400);
		alphaAnimation.setRepeatCount(RotateAnimation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.RESTART);

		animations.addAnimation(alphaAnimation);

		spinnerImage.startAnimation(animations);

		// The GIF only starts when animation was requested; otherwise showPrizeViews has already
		// hidden it.
		if (startAnimation) {
			gifView.setPaused(false);
		}
	}

	/**
	 * Slides image B horizontally by the distance from its left edge to C's left edge over 500 ms,
	 * with a listener attached to the animation.
	 */
	final void playRevealAnimation() {
		float toX = prizeImageC.getLeft() - prizeImageB.getLeft();
		AnimationSet animations = new AnimationSet(true);
		Animation animation = new TranslateAnimation(0.0f, toX, 0.0f, 0.0f);
		animation.setDuration(500);
		animation.setAnimationListener(new LotteryAnimStartListener(this));
		animations.addAnimation(animation);
		prizeImageB.startAnimation(animations);
	}

	private void startSound() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private void initDialogCallback() {
		dialogCallback = new LotteryShareClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The player is released and nulled, so a later startSound sees null and does nothing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFrameChanged(int frameIndex) {

		// Needs both a frame past 800 and a finished thumbnail load; if the load ends late, the
		// reveal starts on the first frame after that.
		if (!isRevealed && frameIndex > 800 && thumbLoaded) {
			isRevealed = true;
			// Image A drops by the distance between its top and B's top while scaling from 10% to
			// full size about its center, both over 500 ms.
			float toY = prizeImageB.getTop() - prizeImageA.getTop();
			AnimationSet animations = new AnimationSet(true);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f,
					1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);

			animations.addAnimation(scaleAnimation);

			Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, toY);

			animation.setDuration(500);
			animation.setAnimationListener(new LotteryAnimEndListener(this));
			animations.addAnimation(animation);

			prizeImageA.setVisibility(View.VISIBLE);
			prizeImageA.startAnimation(animations);

			startSound();
		}

		// Past frame 1700, and only after the reveal, the GIF is paused and hidden and the final
		// image is shown.
		if (isRevealed && frameIndex > 1700) {
			gifView.setPaused(true);
			gifView.setVisibility(View.INVISIBLE);
			finalImage.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onSuccess(BitmapLoadTask task) {
		// The same downloaded bitmap is used for all three prize images.
		prizeImageA.setImageBitmap(task.getBitmap());
		prizeImageB.setImageBitmap(task.getBitmap());
		prizeImageC.setImageBitmap(task.getBitmap());
		thumbLoaded = true;

	}

	@Override
	public void onFailure(BitmapLoadTask task, Exception ex) {
		thumbLoaded = true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ruleButton:
			// Presses within 300 ms of the previous accepted press are ignored, so one tap cannot
			// open two popups.
			if (System.currentTimeMillis() - lastClickTime > 300) {
				SharePopup shareDialog = new SharePopup(context, gifView);
				shareDialog.setOnShareClickListener(dialogCallback);
				shareDialog
						.setOnDismissListener(new LotteryPopupDismissListener(
								this));
				shareDialog.showPopup();
				lastClickTime = System.currentTimeMillis();
			}
			break;
		case R.id.digButton:
			// Launches a new dig of type 1, then closes this screen.
			Intent intent = new Intent(context, Dig_Treasure_Act.class);
			intent.putExtra("type", 1);
			context.startActivity(intent);
			finish();
			break;
		case R.id.closeButton:
			finish();
			break;

		}

	}
}
