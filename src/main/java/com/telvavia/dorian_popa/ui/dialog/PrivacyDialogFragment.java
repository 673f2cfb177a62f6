/*
 * Wires both buttons of the sheet to onClick in onCreateView, where the clicked view is told apart
 * by identity. The policy button starts a view intent for the resource URL before the shared
 * dismiss() call. A back press goes through a callback registered in onAttach, which pops the
 * navigation back stack instead.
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

import databinding.FragmentPrivacyBinding;

/**
 * Bottom sheet with a button that opens the privacy policy URL and a close button. Both buttons
 * end in dismiss(); other clicks do nothing.
 */
public class PrivacyDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

	private FragmentPrivacyBinding binding;

	private void navigateBack() {
		// requireView throws when there is no view, so this only works while the sheet's view
		// exists.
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
		// Owned by this fragment, so the callback is removed when the fragment is destroyed.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the bottom sheet theme from resources with the normal dialog style.
		setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
	}

	@Override
	public void onClick(View v) {
		if (v == binding.openPolicyButton) {
			Uri uri = Uri.parse(requireContext().getString(R.string.url_privacy));
			Intent openPolicy = new Intent(Intent.ACTION_VIEW, uri);
			// Open the page in its own task, kept out of the history
			openPolicy.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(openPolicy);
			} catch (ActivityNotFoundException e) {
				// Retries the same URL without the task flags; if this also finds no activity, the
				// exception is not caught.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requireContext().getString(R.string.url_privacy))));
			}
		} else if (v == binding.closeButton) {
			// Close button only dismisses
		} else {
			// Clicks from any other view leave the sheet open.
			return;
		}
		dismiss();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentPrivacyBinding.inflate(inflater);

		// The fragment itself handles both clicks, so onClick must compare against these exact
		// views.
		binding.openPolicyButton.setOnClickListener(PrivacyDialogFragment.this);
		binding.closeButton.setOnClickListener(PrivacyDialogFragment.this);

		return binding.getRoot();
	}

}
