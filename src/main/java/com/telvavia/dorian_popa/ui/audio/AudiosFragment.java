package com.telvavia.dorian_popa.ui.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.telvavia.dorian_popa.R;

import java.util.ArrayList;
import java.util.List;

import model.AudioItem;

/**
 * Song list, the start destination of the navigation graph: one row per playlist item; a tap
 * plays the item, or stops it when it is the one playing.
 */
public class AudiosFragment extends Fragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ListView audioList = (ListView) inflater.inflate(R.layout.fragment_audios, container, false);
    // Scoped to the activity, so the list drives the same player as StartActivity's controls.
    AudioViewModel audioViewModel = new ViewModelProvider(requireActivity()).get(AudioViewModel.class);
    // Observing with the view lifecycle drops the observer when the view is destroyed, even though
    // the fragment lives on. Each new playlist replaces both adapter and click listener.
    audioViewModel.getPlaylistData().observe(getViewLifecycleOwner(), playlist -> {
      List<String> titles = new ArrayList<>();
      for (AudioItem item : playlist) {
        titles.add(item.getTitle());
      }
      audioList.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.item_audio, titles));
      // Captures this emission's playlist, so position indexes the same list the titles came from.
      audioList.setOnItemClickListener((parent, view, position, id) -> audioViewModel.playItem(playlist.get(position)));
    });
    return audioList;
  }
}
