/*
 * Exercises the landscape voice-answer pop-up under Robolectric over the main activity, with no
 * server. show() sets a listener that records each played answer's file name, marked " recorded"
 * for recordings, and each list passed to the add action. It then waits until the stored answers
 * have been delivered. The list offers the locale's built-in answers first and then any recordings
 * found in the answer folder.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The landscape voice-answer pop-up over the main page. */
@RunWith(RobolectricTestRunner.class)
public class BinocularMessageLandPopupWindowTest {

    private MainActivity mActivity;
    private final List<String> mPlayed = new ArrayList<>();
    private final List<List<LocalAudioAnswerInfo>> mAdded = new ArrayList<>();

    @Before
    public void open() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private BinocularMessageLandPopupWindow show() throws InterruptedException {
        BinocularMessageLandPopupWindow popup = new BinocularMessageLandPopupWindow(mActivity);
        popup.setOnMessageListener(new BinocularMessageLandPopupWindow.OnMessageListener() {
            @Override
            public void onBinocularMessage(LocalAudioAnswerInfo audioInfo) {
                // getName strips the folder, so each entry is the bare file name.
                mPlayed.add(new File(audioInfo.getFileName()).getName() + (audioInfo.isFromRecord() ? " recorded" : ""));
            }

            @Override
            public void onAddAudio(List<LocalAudioAnswerInfo> audioInfoList) {
                mAdded.add(audioInfoList);
            }
        });
        popup.show(mActivity.findViewById(android.R.id.content));
        // The stored answers arrive from the bus's worker; a request after the pop-up's is answered after it.
        CountDownLatch answered = new CountDownLatch(1);
        // This second request is counted down only after the pop-up's own request is answered;
        // await fails the test if that takes more than 10 seconds.
        DataBus.requestForResult(DataBus.OPERATION_LOCAL_AUDIO_ANSWERS, (operation, data, e) -> answered.countDown());
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // Idling runs what the answer delivery posted to the main thread, so the adapter is filled
        // when show() returns.
        ShadowLooper.idleMainLooper();
        return popup;
    }

    private static RecyclerView list(BinocularMessageLandPopupWindow popup) {
        return popup.getContentView().findViewById(R.id.recycler_view);
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void builtInAndRecordedAnswersOffered() throws Exception {
        File dir = new File(mActivity.getFilesDir(), DataBus.AUDIO_ANSWER_DIR);
        // mkdirs returns true only if the folder was absent; the two empty files become the
        // recorded answers.
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "Back soon.g711a").createNewFile());
        assertTrue(new File(dir, "Delivery.g711a").createNewFile());

        BinocularMessageLandPopupWindow popup = show();
        assertTrue(popup.isShowing());
        // While the pop-up is shown the activity window is dimmed to half alpha; dismissing
        // restores 1.0.
        assertEquals(0.5f, mActivity.getWindow().getAttributes().alpha, 0f);
        RecyclerView list = list(popup);
        // Six rows: four built-in English answers at 0 to 3, then the two recordings at 4 and 5.
        assertEquals(6, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.binocular_message_name_tv);
        assertEquals("Hello, I will be right there", first.getText().toString());

        tap(list, 0);
        tap(list, 5);
        assertEquals(List.of("en_doorbell_voice_reply_help1.g711a", "Delivery.g711a recorded"), mPlayed);
        popup.getContentView().findViewById(R.id.add_tv).performClick();
        assertEquals(1, mAdded.size());
        // The add action gets only the recordings, named without their extension, with Back soon
        // first.
        assertEquals(2, mAdded.get(0).size());
        assertEquals("Back soon", mAdded.get(0).get(0).getAudioNameEN());

        popup.dismiss();
        assertFalse(popup.isShowing());
        assertEquals(1.0f, mActivity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    @Config(qualifiers = "de")
    public void germanAnswersWithoutRecordings() throws Exception {
        BinocularMessageLandPopupWindow popup = show();
        RecyclerView list = list(popup);
        // With the German locale and no recordings only the four built-in answers remain, and
        // their files carry the de_ prefix.
        assertEquals(4, list.getAdapter().getItemCount());
        tap(list, 3);
        assertEquals(List.of("de_doorbell_voice_reply_help4.g711a"), mPlayed);
        popup.getContentView().findViewById(R.id.add_tv).performClick();
        assertEquals(List.of(List.of()), mAdded);
    }
}
