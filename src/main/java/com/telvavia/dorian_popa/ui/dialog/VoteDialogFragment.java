/*
 * Lets the user pick one to five stars, shows a matching message and sends them to a store page
 * through the rate button. The boolean resource only_for_samsumg_store decides both the prompt set
 * in onCreateView and the store URL built in onClick. onClick tells views apart by identity. The
 * rate and close buttons fall through to dismiss(), while star taps redraw the stars and the
 * rating text and return early. The chosen star count is kept in no field, and a back press pops
 * the navigation back stack.
 */
package com.telvavia.dorian_popa.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavia.dorian_popa.R;

import databinding.FragmentVoteBinding;

/**
 * Rating sheet with five stars, a rate button that opens the store page and a close button. Star
 * taps only change what is shown; only the rate and close buttons reach dismiss().
 */
public class VoteDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView; every click path reads it, and the listeners are only attached after
	 * inflation.
	 */
	private FragmentVoteBinding binding;

	private void navigateBack() {
		NavController navController = Navigation.findNavController(requireView());
		navController.popBackStack();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
		// Bound to this fragment's lifecycle and enabled at creation, so back presses go to
		// navigateBack while the fragment is alive.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
	}

	@Override
	public void onClick(View v) {
		if (v == binding.rateButton) {
			String url = "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
			// With the flag set, the Samsung store link replaces the Google Play one; both end in
			// the package name.
			if (getResources().getBoolean(R.bool.only_for_samsumg_store))
				url = "https://apps.samsung.com/appquery/appDetail.as?appId=" + requireActivity().getPackageName();

			Uri uri = Uri.parse(url);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// Open the store in its own task, kept out of the history
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				// Falls back to the same URL without flags; a second failure propagates.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));
			}
		} else if (v == binding.closeButton) {
			// Close button only dismisses
		} else {
			// Star k fills stars 1 to k and outlines the rest, so a tap on star3 fills stars 1 to
			// 3, outlines 4 and 5 and picks the quite_ok message. Each branch sets all five icons,
			// so the result does not depend on the previous tap.
			int message;
			if (v == binding.star1) {
				binding.star1.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star2.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				binding.star3.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				binding.star4.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				binding.star5.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				message = R.string.rate_me_action_very_bad;
			} else if (v == binding.star2) {
				binding.star1.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star2.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star3.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				binding.star4.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				binding.star5.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				message = R.string.rate_me_action_not_good;
			} else if (v == binding.star3) {
				binding.star1.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star2.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star3.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star4.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				binding.star5.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				message = R.string.rate_me_action_quite_ok;
			} else if (v == binding.star4) {
				binding.star1.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star2.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star3.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star4.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star5.setImageResource(R.drawable.ic_large_twotone_star_border_primary_accent);
				message = R.string.rate_me_action_very_good;
			} else if (v == binding.star5) {
				binding.star1.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star2.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star3.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star4.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				binding.star5.setImageResource(R.drawable.ic_large_twotone_star_primary_accent);
				message = R.string.rate_me_action_excellent;
			} else {
				// A view that is neither a button nor a star changes nothing.
				return;
			}
			binding.ratingText.setText(message);
			// Star taps return here so the sheet stays open for another choice or the rate button.
			return;
		}
		// Reached only from the rate and close buttons.
		dismiss();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentVoteBinding.inflate(inflater);

		// All seven views share this listener; onClick sorts them out.
		binding.rateButton.setOnClickListener(VoteDialogFragment.this);
		binding.closeButton.setOnClickListener(VoteDialogFragment.this);
		binding.star1.setOnClickListener(VoteDialogFragment.this);
		binding.star2.setOnClickListener(VoteDialogFragment.this);
		binding.star3.setOnClickListener(VoteDialogFragment.this);
		binding.star4.setOnClickListener(VoteDialogFragment.this);
		binding.star5.setOnClickListener(VoteDialogFragment.this);

		String googleMessage = getString(R.string.rate_me_message_google);
		// The Samsung prompt replaces the Google one under the same resource flag that picks the
		// store URL.
		String message = getResources().getBoolean(R.bool.only_for_samsumg_store) ? getString(R.string.rate_me_message_samsung) : googleMessage;
		binding.messageText.setText(message);

		return binding.getRoot();
	}

}
