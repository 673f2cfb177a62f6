/*
 * Shows the app version in a frameless full-screen dialog. When the activity-scoped MainViewModel
 * reports an update, the version line becomes a red, bold, shaking link to the store listing.
 * onCreateView sets the plain version text first. onViewCreated then subscribes to the update
 * flag, and each value delivered rewrites the text, listener and animation through
 * showUpdateStatus. Clicking the linked text opens the store and finishes the hosting activity,
 * while a back press pops the navigation back stack.
 */
package com.telvavia.dorian_popa.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telvavia.dorian_popa.R;

import databinding.FragmentAboutBinding;
import main.MainViewModel;

public class AboutDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Created in onCreateView; showUpdateStatus and onClick read it, so they may only run once the
	 * view exists.
	 */
	private FragmentAboutBinding binding;

	private void navigateBack() {
		NavController navController = Navigation.findNavController(requireView());
		navController.popBackStack();
	}

	/**
	 * Rebuilds the version line from the flag; a null value would fail when unboxed, so the
	 * observed value must be true or false.
	 */
	private void showUpdateStatus(Boolean updateStatus) {
		if (updateStatus) {
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			String version = String.format("Version %s\n", "1.0.5");
			ssb.append(version);
			String updateAvailable = "(" + getString(R.string.update_available) + ")";
			ssb.append(updateAvailable);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
			// Both spans cover only the bracketed suffix. With a 6-character update text the
			// suffix is 8 long, and the builder is 22 long after the 14-character first line, so
			// styling runs from 14 to 22.
			ssb.setSpan(foregroundColorSpan, ssb.length() - updateAvailable.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
			ssb.setSpan(boldStyle, ssb.length() - updateAvailable.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The click listener exists only while an update is shown; the false branch removes it
			// again.
			binding.versionText.setOnClickListener(this);
			binding.versionText.setText(ssb);

			// Shake the version text sideways to draw attention to the update
			TranslateAnimation anim = new TranslateAnimation(-6, 6, 0, 0);
			// Each pass takes 200 ms, and infinite reverse repeats swing the text between -6 and 6
			// pixels until clearAnimation stops it.
			anim.setDuration(200);
			anim.setFillAfter(false);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);
			binding.versionText.startAnimation(anim);
		} else {
			// Stops a shake started by an earlier true value, since that animation never ends on
			// its own.
			binding.versionText.clearAnimation();
			binding.versionText.setOnClickListener(null);
			String version = String.format("Version %s", "1.0.5");
			binding.versionText.setText(version);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
		// Tying the observer to the view lifecycle stops updates once the view is destroyed, and a
		// new observer receives any value already set.
		mainViewModel.getUpdateAvailable().observe(getViewLifecycleOwner(), this::showUpdateStatus);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);

		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				navigateBack();
			}
		};
		// Registered with the fragment as owner, so the callback goes away with the fragment; it
		// is enabled from the start.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}


	@Override
	public void onClick(View v) {
		if (v == binding.versionText) {
			// The market scheme is tried first; the web link below is used only when no activity
			// handles it.
			Uri uri = Uri.parse("market://details?id=" + requireActivity().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// Open the store in its own task, kept out of the history
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName())));
			}
			// Runs after either start attempt and closes the hosting activity, not just this
			// dialog.
			requireActivity().finish();
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentAboutBinding.inflate(inflater);

		// Starts in the same state as the no-update branch until the observer reports otherwise.
		binding.versionText.setOnClickListener(null);
		String version = String.format("Version %s", "1.0.5");
		binding.versionText.setText(version);

		return binding.getRoot();
	}

}
