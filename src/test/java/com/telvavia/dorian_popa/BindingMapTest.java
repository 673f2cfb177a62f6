/*
 * Calls DataBinderMapperImpl.getDataBinder directly on bare Views whose tag has the root-tag form,
 * so no layout is inflated. One test pairs twelve layout ids with their expected binding classes
 * by index and also feeds every layout a tag belonging to another layout. The other test covers an
 * untagged root, a layout id the mapper has no entry for, the View-array overload and
 * collectDependencies.
 */
package com.telvavia.dorian_popa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.View;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each layout's binding, by the root tag. */
@RunWith(RobolectricTestRunner.class)
public class BindingMapTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

  /**
   * Builds a View carrying only the given tag, which together with the layout id is what the
   * mapper gets to choose a binding.
   */
  private View tagged(Object tag) {
    View view = new View(context);
    view.setTag(tag);
    return view;
  }

  @Test
  public void eachLayoutGetsItsBindingForItsRootTag() {
    int[] layouts = {R.layout.activity_start, R.layout.dialog_fragment_about, R.layout.dialog_fragment_app,
        R.layout.dialog_fragment_privacy, R.layout.dialog_fragment_share, R.layout.dialog_fragment_vote,
        R.layout.fragment_audio, R.layout.fragment_audios, R.layout.fragment_audios_reorder, R.layout.fragment_start,
        R.layout.item_app, R.layout.item_audio};
    // Must match layouts entry for entry: index i of layouts expects the class at index i here.
    Class<?>[] bindings = {ActivityStartBindingImpl.class, DialogFragmentAboutBindingImpl.class,
        DialogFragmentAppBindingImpl.class, DialogFragmentPrivacyBindingImpl.class, DialogFragmentShareBindingImpl.class,
        DialogFragmentVoteBindingImpl.class, FragmentAudioBindingImpl.class, FragmentAudiosBindingImpl.class,
        FragmentAudiosReorderBindingImpl.class, FragmentStartBindingImpl.class, ItemAppBindingImpl.class,
        ItemAudioBindingImpl.class};
    for (int i = 0; i < layouts.length; i++) {
      // Expected tag built from the resource name; for example R.layout.item_audio gives
      // "layout/item_audio_0".
      String tag = "layout/" + context.getResources().getResourceEntryName(layouts[i]) + "_0";
      assertEquals(bindings[i], mapper.getDataBinder(null, tagged(tag), layouts[i]).getClass());
      // Copied into an effectively final local, because the lambda below cannot capture layouts[i]
      // while i keeps changing.
      int layout = layouts[i];
      // A tag naming a different layout has to be rejected with IllegalArgumentException rather
      // than bound to the wrong class.
      assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, tagged("layout/other_0"), layout));
    }
  }

  @Test
  public void untaggedRootThrowsAndUnknownLayoutOrViewArrayGivesNull() {
    RuntimeException untagged = assertThrows(RuntimeException.class,
        () -> mapper.getDataBinder(null, tagged(null), R.layout.item_audio));
    // assertThrows also accepts subclasses, so this pins the thrown class to plain
    // RuntimeException.
    assertEquals(RuntimeException.class, untagged.getClass());
    // A framework layout id the mapper has no entry for yields null, even with a well-formed tag.
    assertNull(mapper.getDataBinder(null, tagged("layout/item_audio_0"), android.R.layout.simple_list_item_1));
    // The View-array overload gives null for item_audio even when the view is correctly tagged,
    // and likewise for an empty array.
    assertNull(mapper.getDataBinder(null, new View[] {tagged("layout/item_audio_0")}, R.layout.item_audio));
    assertNull(mapper.getDataBinder(null, new View[0], R.layout.item_audio));
    // Yet an untagged view inside the array still throws.
    assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, new View[] {tagged(null)}, R.layout.item_audio));
    assertEquals(1, mapper.collectDependencies().size());
  }
}
