/*
 * Maps a layout resource id and its inflated root view to the generated binding class for each of
 * twelve layouts. A static table first turns the resource id into a local index from 1 to 12. The
 * single-view getDataBinder then switches on that index, checks the root view's tag string and
 * constructs the binding. Layouts not in the table fall through to null, and collectDependencies
 * names the library's base-adapters mapper as the one dependency mapper. The array overload never
 * builds a binding: it returns null for every layout, after checking the first view's tag for
 * mapped ones.
 */
package com.telvavia.dorian_popa;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityStartBindingImpl;
import databinding.DialogFragmentAboutBindingImpl;
import databinding.DialogFragmentAppBindingImpl;
import databinding.DialogFragmentPrivacyBindingImpl;
import databinding.DialogFragmentShareBindingImpl;
import databinding.DialogFragmentVoteBindingImpl;
import databinding.FragmentAudioBindingImpl;
import databinding.FragmentAudiosBindingImpl;
import databinding.FragmentAudiosReorderBindingImpl;
import databinding.FragmentStartBindingImpl;
import databinding.ItemAppBindingImpl;
import databinding.ItemAudioBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout this mapper does not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    layoutIds.put(R.layout.activity_start, 1);
    layoutIds.put(R.layout.dialog_fragment_about, 2);
    layoutIds.put(R.layout.dialog_fragment_app, 3);
    layoutIds.put(R.layout.dialog_fragment_privacy, 4);
    layoutIds.put(R.layout.dialog_fragment_share, 5);
    layoutIds.put(R.layout.dialog_fragment_vote, 6);
    layoutIds.put(R.layout.fragment_audio, 7);
    layoutIds.put(R.layout.fragment_audios, 8);
    layoutIds.put(R.layout.fragment_audios_reorder, 9);
    layoutIds.put(R.layout.fragment_start, 10);
    layoutIds.put(R.layout.item_app, 11);
    layoutIds.put(R.layout.item_audio, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_audio looks up 12, while an id not put in the table looks up 0 and
    // goes straight to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root has no tag cannot be matched, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0" for its own layout; any other tag,
      // such as another layout's or another suffix, throws IllegalArgumentException quoting the
      // received tag. For instance index 7 with tag "layout/fragment_audio_0" yields a
      // FragmentAudioBindingImpl.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_fragment_about_0".equals(tag)) {
            return new DialogFragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_about is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/dialog_fragment_app_0".equals(tag)) {
            return new DialogFragmentAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_app is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_fragment_privacy_0".equals(tag)) {
            return new DialogFragmentPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_privacy is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_fragment_share_0".equals(tag)) {
            return new DialogFragmentShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_share is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/dialog_fragment_vote_0".equals(tag)) {
            return new DialogFragmentVoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_vote is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_audio_0".equals(tag)) {
            return new FragmentAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_audios_0".equals(tag)) {
            return new FragmentAudiosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audios is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_audios_reorder_0".equals(tag)) {
            return new FragmentAudiosReorderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audios_reorder is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_start_0".equals(tag)) {
            return new FragmentStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_app_0".equals(tag)) {
            return new ItemAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/item_audio_0".equals(tag)) {
            return new ItemAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audio is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, since every case 1 to 12 either returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a mapped layout the first view must still carry a tag, but no binding is created here
    // for any layout.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
