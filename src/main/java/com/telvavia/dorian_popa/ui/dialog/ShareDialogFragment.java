/*
 * Builds a web store link from the running package name, puts it on the clipboard labelled with
 * the app name and confirms with a toast. onCreateView hooks the copy and close buttons to
 * onClick, which compares the clicked view by identity and ends both paths in dismiss(). Back
 * presses pop the navigation back stack through a callback added in onAttach.
 */
package com.telvavia.dorian_popa.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavia.dorian_popa.R;

import databinding.FragmentShareBinding;

/**
 * Bottom sheet that copies the store listing link to the clipboard. The copy button and the close
 * button both end in dismiss().
 */
public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

	private FragmentShareBinding binding;

	private void navigateBack() {
		// requireView throws once the view is gone, so this only works while the sheet's view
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
		if (v == binding.copyLinkButton) {
			ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// For a package named com.example.app, the copied text ends in
			// details?id=com.example.app.
			ClipData clip = ClipData.newPlainText(getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName());
			// Without a clipboard service nothing is copied and no toast is shown, but the sheet
			// still reaches dismiss().
			if (clipboard != null) {
				clipboard.setPrimaryClip(clip);
				Toast.makeText(requireContext(), getString(R.string.share_link_copy_successfully), Toast.LENGTH_SHORT).show();
			}
		} else if (v == binding.closeButton) {
			// Close button only dismisses
		} else {
			// Any other view returns early, so the sheet stays open.
			return;
		}
		dismiss();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentShareBinding.inflate(inflater);

		// Both buttons share this listener, and onClick sorts them by identity.
		binding.copyLinkButton.setOnClickListener(ShareDialogFragment.this);
		binding.closeButton.setOnClickListener(ShareDialogFragment.this);

		return binding.getRoot();
	}

}
