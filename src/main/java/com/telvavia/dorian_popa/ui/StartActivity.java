/*
 * Runs the main player screen: it wires the seek bar and media buttons to AudioViewModel and
 * observes that model's LiveData to redraw icons, the seek bar, time texts and the error view.
 * Every click is registered with MainViewModel, whose click count decides when an AppLovin MAX
 * interstitial shows; a banner is loaded too, and failed loads of either ad retry with growing
 * delays. The ad objects exist only after the SDK init callback, so they stay null before it or
 * when resources switch ads off. Once playback starts, call state is watched so a call stops
 * playback, and unless a resource flag says otherwise Play Core is asked about updates.
 */
package com.telvavia.dorian_popa.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.telvavia.dorian_popa.R;
import com.telvavia.dorian_popa.ui.audio.AudioViewModel;
import databinding.ActivityStartBinding;
import home.HomeViewModel;
import main.MainViewModel;
import model.AudioItem;
import model.PlayerEvent;
import util.TimeFormatter;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    MaxAdListener, MaxAdViewAdListener {

  /**
   * Shared by banner and interstitial retries: each failed load raises it, and any successful load
   * resets it to 0.
   */
  private int retryAttempt;
  private ActivityStartBinding binding;
  private MainViewModel viewModel;
  private NumberFormat numberFormat;
  private TelephonyManager telephonyManager;
  private AudioViewModel audioViewModel;
  /**
   * Set by onPlayerError; while true the previous, next and play/pause update methods leave the
   * error icons in place.
   */
  private boolean hasPlayerError = false;
  private MaxAdView bannerAd;
  private MaxInterstitialAd interstitialAd;

  private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      // Ringing or off-hook stops playback with the same playItem(null) call as the stop button;
      // the idle state is ignored.
      if ((state == TelephonyManager.CALL_STATE_RINGING) || (state == TelephonyManager.CALL_STATE_OFFHOOK)) {
        audioViewModel.playItem(null);
      }

      super.onCallStateChanged(state, incomingNumber);
    }
  };

  private void updateBuffered(Long buffered) {
    // Secondary progress uses the seek bar scale that updateDuration sets as max, so buffered and
    // current positions line up.
    binding.seekBar.setSecondaryProgress(buffered.intValue());
  }

  private void updateDuration(Long duration) {
    // Setting max from the duration puts progress, secondary progress and seekTo values in the
    // duration's units.
    binding.seekBar.setMax(duration.intValue());
    binding.durationText.setText(TimeFormatter.format(duration, numberFormat, true));
  }

  private void handleError(AudioItem audioItem) {
    if (audioItem != null) {
      // With an error the call listener is kept; without an error the error view is hidden, and
      // with no item call listening also stops.
      if (audioItem.hasError()) {
        Toast.makeText(StartActivity.this, audioItem.getErrorMessage(), Toast.LENGTH_SHORT).show();
        binding.errorView.setVisibility(View.VISIBLE);
        return;
      }
    }
    binding.errorView.setVisibility(View.GONE);
    if (audioItem == null) {
      stopListeningForCalls();
    }
  }

  private void onAdsInitialized(AppLovinSdkConfiguration configuration) {

    // Ads are created only here, after the SDK has initialized, the interstitial first and the
    // banner second.
    createInterstitialAd();
    loadBannerAd();
  }

  private void startListeningForCalls() {
    // Registration is repeated each time playback starts; it is removed when the current item
    // becomes null and in onDestroy.
    if ((telephonyManager != null) && (phoneStateListener != null)) {
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  private void stopListeningForCalls() {
    if ((telephonyManager != null) && (phoneStateListener != null)) {
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
  }

  private void checkForUpdate() {

    // When this resource flag is true the Play Core check is skipped and the update flag is never
    // set here.
    if (!getResources().getBoolean(R.bool.only_for_samsumg_store)) {
      // The query is asynchronous; only success reaches handleUpdateState, so a failed query
      // leaves the view model's flag as it was.
      AppUpdateManagerFactory.create(this).getAppUpdateInfo().addOnSuccessListener(this::handleUpdateState);
    }
  }

  private void handleUpdateState(AppUpdateInfo updateState) {
    // UPDATE_AVAILABLE sets the update flag; every other value clears it.
    if (updateState.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
      viewModel.setUpdateAvailable(true);
    } else {
      viewModel.setUpdateAvailable(false);
    }
  }

  private void reloadInterstitialAd() {
    interstitialAd.loadAd();
  }

  private void onPlayerError(PlayerEvent playerEvent) {

    // Null or code 1100 clears the error state and restores the three click listeners; codes 1101
    // and 1103 put error icons on the three buttons and detach their listeners; any other code
    // changes nothing. Restored buttons keep the error icons until their next observed value
    // arrives through the update methods.
    if ((playerEvent != null) && (playerEvent.getCode() != 1100)) {
      if ((playerEvent.getCode() == 1101) || (playerEvent.getCode() == 1103)) {
        hasPlayerError = true;
        binding.previousButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_error_player_error));
        binding.nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_error_player_error));
        binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_error_player_error));
        binding.nextButton.setOnClickListener(null);
        binding.previousButton.setOnClickListener(null);
        binding.playPauseButton.setOnClickListener(null);
        Toast.makeText(StartActivity.this, "Error Player", Toast.LENGTH_SHORT).show();

      }
    } else {
      hasPlayerError = false;
      binding.nextButton.setOnClickListener(StartActivity.this);
      binding.previousButton.setOnClickListener(StartActivity.this);
      binding.playPauseButton.setOnClickListener(StartActivity.this);
    }
  }

  private void updatePreviousButton(Boolean previous) {
    // Driven by getHasNext in onCreate, and this button's click calls seekNext, so its icon and
    // action both follow the next item.
    if (!hasPlayerError) {
      if (previous) {
        binding.previousButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_previous_player));
      } else {
        binding.previousButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_previous_player_desabled));
      }
    }
  }

  private void onClickCountChanged(Integer clickCount) {
    // With N from lovin_repeat_interstitial_clicks and a ready interstitial, the count one before
    // each multiple of N shows a coming-soon toast and the multiple itself shows the ad. Example
    // with N = 5: count 4 gives the toast, count 5 the ad, count 9 the toast again. N must not be
    // 0, since integer % by zero throws.
    if (((clickCount + 1) % getResources().getInteger(R.integer.lovin_repeat_interstitial_clicks) == 0) && (interstitialAd != null) && interstitialAd.isReady()) {
      Toast.makeText(StartActivity.this, getString(R.string.pub_comming_soon), Toast.LENGTH_SHORT).show();
    }

    if ((clickCount % getResources().getInteger(R.integer.lovin_repeat_interstitial_clicks) == 0) && (interstitialAd != null) && interstitialAd.isReady()) {
      interstitialAd.showAd();
    }
  }

  private void updateNextButton(Boolean next) {
    // Driven by getHasPrevious in onCreate, matching this button's click, which calls
    // seekPrevious.
    if (!hasPlayerError) {
      if (next) {
        binding.nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_next_player));
      } else {
        binding.nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_next_player_desabled));
      }
    }
  }

  /**
   * Playing true also starts call listening, so a call can stop playback.
   */
  private void updatePlayPauseButton(Boolean playing) {
    if (!hasPlayerError) {
      if (playing) {
        startListeningForCalls();
        binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_pause_player));
      } else {
        binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_play_player));
      }
    }
  }

  private void updateRepeatButton(Boolean repeatEnabled) {
    if (repeatEnabled) {
      binding.repeatButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_repeat_player_enabled));
    } else {
      binding.repeatButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_repeat_player));
    }
  }

  private void updateProgress(Long position) {
    binding.seekBar.setProgress(position.intValue());
    binding.positionText.setText(TimeFormatter.format(position, numberFormat, true));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    // Counted before dispatch, so every button click, stop and repeat included, can trigger the
    // interstitial.
    viewModel.registerClick();

    if (view == binding.seekBar) {
      audioViewModel.seekTo(binding.seekBar.getProgress());
    } else if (view == binding.stopButton) {
      audioViewModel.playItem(null);
    } else if (view == binding.repeatButton) {
      audioViewModel.toggleRepeatMode();
    } else if (view == binding.nextButton) {
      audioViewModel.seekPrevious();
    } else if (view == binding.previousButton) {
      audioViewModel.seekNext();
    } else if (view == binding.playPauseButton) {
      audioViewModel.togglePlayPause();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Layout direction is forced on the decor view before super.onCreate and before any content is
    // attached.
    if (getResources().getBoolean(R.bool.is_rtl_mode)) {
      getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    super.onCreate(savedInstanceState);
    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

    binding = ActivityStartBinding.inflate(getLayoutInflater());

    //numberFormat
    numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
    // Locale.ENGLISH keeps ASCII digits whatever the device locale, and two minimum integer digits
    // pad a value such as 5 to 05 in the time texts.
    numberFormat.setMinimumIntegerDigits(2);

    binding.seekBar.setOnSeekBarChangeListener(this);
    binding.stopButton.setOnClickListener(this);
    binding.nextButton.setOnClickListener(this);
    binding.previousButton.setOnClickListener(this);
    binding.playPauseButton.setOnClickListener(this);
    binding.repeatButton.setOnClickListener(this);

    // Scoped to this activity, so the models survive configuration changes and are shared with
    // anything requesting them from this activity's ViewModelStore.
    viewModel = new ViewModelProvider(this).get(MainViewModel.class);
    audioViewModel = new ViewModelProvider(this).get(AudioViewModel.class);
    HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    homeViewModel.load();

    //player
    audioViewModel.getPlayerEvents().observe(this, this::onPlayerError);
    audioViewModel.getHasNext().observe(this, this::updatePreviousButton);
    audioViewModel.getHasPrevious().observe(this, this::updateNextButton);
    audioViewModel.getPlaying().observe(this, this::updatePlayPauseButton);
    audioViewModel.getRepeatMode().observe(this, this::updateRepeatButton);
    audioViewModel.getCurrentPosition().observe(this, this::updateProgress);
    audioViewModel.getBufferedPosition().observe(this, this::updateBuffered);
    audioViewModel.getDuration().observe(this, this::updateDuration);
    audioViewModel.getCurrentItem().observe(this, this::handleError);

    //Start Applovin Max
    if (getResources().getBoolean(R.bool.use_pub) && !TextUtils.isEmpty(getResources().getString(R.string.lovin_mediation_sdk_key))) {

      // Runs only when use_pub is true and the SDK key is non-empty; otherwise no ad object is
      // ever created and the null checks in onClickCountChanged and onDestroy cover that.
      AppLovinSdk.getInstance(this).setMediationProvider("max");
      // Initialization is asynchronous; onAdsInitialized builds the ads when it completes.
      AppLovinSdk.initializeSdk(this, this::onAdsInitialized);
    }

    viewModel.getClickCount().observe(this, this::onClickCountChanged);

    checkForUpdate();

    // The content view is set last; the binding's views are usable earlier because inflate already
    // created them.
    setContentView(binding.getRoot());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.start, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each menu item has the id of its sheet in the navigation graph.
    Navigation.findNavController(this, R.id.navHost).navigate(item.getItemId());
    return true;
  }

  @Override
  public void onDestroy() {
    // Call listening is removed even if playback never started; ads are destroyed only if
    // initialization created them.
    stopListeningForCalls();
    if (bannerAd != null) {
      bannerAd.destroy();
    }
    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Seeking happens once on release, not on every drag step, since onProgressChanged does
    // nothing.
    audioViewModel.seekTo(seekBar.getProgress());
  }

  /**
   *  Applovin
   */

  void loadBannerAd() {
    // The banner uses this activity as listener, like the interstitial, so the load callbacks
    // below serve both ad units.
    bannerAd = new MaxAdView(getString(R.string.lovin_mediation_banner_key), this);
    bannerAd.setListener(this);

    // Stretch to the width of the screen
    int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

    // WindowManager.LayoutParams.MATCH_PARENT is the -1 constant inherited from
    // ViewGroup.LayoutParams, so it fits FrameLayout params too.
    bannerAd.setLayoutParams(new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height));

    // Set background color
    bannerAd.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_bg));

    binding.bannerContainer.addView(bannerAd);

    // Load the ad
    bannerAd.loadAd();
  }

  void createInterstitialAd() {

    interstitialAd = new MaxInterstitialAd(getString(R.string.lovin_mediation_interstitial_key), this);
    interstitialAd.setListener(this);
    // Loaded at once so it can be ready by the time the click count reaches a multiple.
    interstitialAd.loadAd();
  }

  @Override
  public void onAdClicked(MaxAd ad) {

  }

  @Override
  public void onAdDisplayed(MaxAd ad) {

  }

  @Override
  public void onAdHidden(MaxAd ad) {
    //reload Ad on every display
    interstitialAd.loadAd();
  }

  @Override
  public void onAdLoaded(MaxAd ad) {
    // Both ad units report here, so an interstitial load also shows the banner and its container
    // and resets the shared retry count.
    bannerAd.setVisibility(View.VISIBLE);
    binding.bannerContainer.setVisibility(View.VISIBLE);
    bannerAd.startAutoRefresh();

    // Reset retry attempt
    retryAttempt = 0;
  }

  @Override
  public void onAdLoadFailed(String adUnitId, MaxError error) {
    // Only a failed banner is hidden; the interstitial's failure leaves a working banner alone.
    boolean bannerFailed = getString(R.string.lovin_mediation_banner_key).equals(adUnitId);
    if (bannerFailed) {
      bannerAd.setVisibility(View.GONE);
      binding.bannerContainer.setVisibility(View.GONE);
      bannerAd.stopAutoRefresh();
    }

    // Retry with exponentially higher delays up to a maximum delay (64 seconds)
    retryAttempt++;
    // Example: the first failure waits 2^1 = 2 s, the third 2^3 = 8 s, and the sixth and later
    // stay at 2^6 = 64 s until a load succeeds.
    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

    // The no-argument Handler binds to the calling thread's looper.
    Handler handler = new Handler();
    // The retry reloads the ad that failed.
    handler.postDelayed(bannerFailed ? bannerAd::loadAd : this::reloadInterstitialAd, delayMillis);
  }

  @Override
  public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    // A display failure reloads at once, with no delay and no change to retryAttempt.
    interstitialAd.loadAd();
  }

  @Override
  public void onAdExpanded(MaxAd ad) {}

  @Override
  public void onAdCollapsed(MaxAd ad) {}

}
