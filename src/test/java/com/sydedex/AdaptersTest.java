/*
 * Checks two RecyclerView adapters inside a bare Robolectric activity: each test builds an
 * adapter, lays it out through show() so its rows get bound, then reads row views by adapter
 * position and taps them. AttachmentAdapter is checked for the icon and the cross and play
 * visibility of each kind of row, for which taps reach its listener, for the screens it starts for
 * images and videos, and for its rows after addAttachment. BottomListAdapter is checked for row
 * text and tap reporting. Listener callbacks append to the calls list, which starts empty in each
 * test because JUnit makes a new instance per test.
 */
package com.sydedex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedex.activity.ImageDisplayActivity;
import com.sydedex.activity.VideoPlayerActivity;
import com.sydedex.adapter.AttachmentAdapter;
import com.sydedex.adapter.BottomListAdapter;
import com.sydedex.model.Attachment;
import com.sydedex.model.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A plain Activity, built afresh for each test instance, gives the context for the adapters
     * and the window the list is put into.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * The explicit measure and layout at 1080 by 1920 make the RecyclerView create and bind
     * holders for the rows that fit; without them findViewHolderForAdapterPosition finds no
     * holder.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Only laid-out rows have a holder, so asking for a position that is not on screen ends in a
     * NullPointerException rather than a null view.
     */
    private static <T extends View> T view(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Robolectric's shadow reports the resource id the drawable was created from, so the
     * assertions compare resource ids instead of images.
     */
    private static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void attachmentRowsShowTheirKindAndRouteTaps() {
        // Row 0 is the add entry (last argument true, no name or URL), followed by an image, a
        // video and a PDF that differ only by name, URL and MIME type.
        ArrayList<Attachment> attachments = new ArrayList<>(List.of(new Attachment(null, null, null, true),
                new Attachment("photo.png", "file:///photo.png", "image/png", false),
                new Attachment("clip.mp4", "file:///clip.mp4", "video/mp4", false),
                new Attachment("terms.pdf", "file:///terms.pdf", "application/pdf", false)));
        AttachmentAdapter adapter = new AttachmentAdapter(attachments, activity, new AttachmentAdapter.OnAttachmentClick() {
            public void onClick(int position) { calls.add("click " + position); }
            public void onDelete(int position) { calls.add("delete " + position); }
        });
        RecyclerView list = show(adapter);
        // The add row shows ticket_add with neither the delete cross nor the play badge.
        assertEquals(R.drawable.ticket_add, drawableId(view(list, 0, R.id.ivAttachImage)));
        assertEquals(View.GONE, view(list, 0, R.id.ivCross).getVisibility());
        assertEquals(View.GONE, view(list, 0, R.id.ivPlay).getVisibility());
        // The add row's tap and the document row's cross go to the listener, while the document
        // row's image tap adds nothing, so the recorded calls end as exactly "click 0" and "delete
        // 3".
        view(list, 0, R.id.ivAttachImage).performClick();
        assertEquals(R.drawable.ticket_document, drawableId(view(list, 3, R.id.ivAttachImage)));
        view(list, 3, R.id.ivAttachImage).performClick();
        view(list, 3, R.id.ivCross).performClick();
        assertEquals(List.of("click 0", "delete 3"), calls);

        assertEquals(View.GONE, view(list, 1, R.id.ivPlay).getVisibility());
        assertNotNull("the thumbnail or its placeholder", ((ImageView) view(list, 1, R.id.ivAttachImage)).getDrawable());
        // An image row's tap starts ImageDisplayActivity itself instead of calling the listener,
        // passing an Image with the file URL and the isFromTicket flag.
        view(list, 1, R.id.ivAttachImage).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///photo.png", ((Image) image.getSerializableExtra("image")).getUrl());
        assertTrue(image.getBooleanExtra("isFromTicket", false));
        // The test expects a second tap straight after the first to start no activity.
        view(list, 1, R.id.ivAttachImage).performClick();
        assertNull("a second tap at once opens nothing", shadowOf(activity).getNextStartedActivity());
        // The intent built by the adapter must be enough for ImageDisplayActivity to title itself
        // with the attachment's name.
        assertEquals("photo.png", Robolectric.buildActivity(ImageDisplayActivity.class, image).setup().get().getTitle());

        // Only the video row shows the play badge, and its tap starts VideoPlayerActivity with the
        // URL as a plain string extra rather than an Image.
        assertEquals(View.VISIBLE, view(list, 2, R.id.ivPlay).getVisibility());
        view(list, 2, R.id.ivAttachImage).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///clip.mp4", video.getStringExtra("url"));
        assertEquals("clip.mp4", Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get().getTitle());

        // After addAttachment the list is laid out again so the change reaches the views; one
        // child is left, so the earlier rows, including the add row, are no longer shown, and the
        // new text file appears as a document with its cross visible.
        adapter.addAttachment(new ArrayList<>(List.of(new Attachment("notes.txt", "file:///notes.txt", "text/plain", false))));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        assertEquals(R.drawable.ticket_document, drawableId(view(list, 0, R.id.ivAttachImage)));
        assertEquals(View.VISIBLE, view(list, 0, R.id.ivCross).getVisibility());
    }

    @Test
    public void bottomListRowsShowTheirStringAndReportTaps() {
        // The lambda is the adapter's tap listener; tapping the second row's text must report
        // position 1 and show "Gallery".
        RecyclerView list = show(new BottomListAdapter(new ArrayList<>(List.of("Camera", "Gallery")), position -> calls.add("tap " + position)));
        assertEquals("Gallery", ((TextView) view(list, 1, R.id.tvItem)).getText().toString());
        view(list, 1, R.id.tvItem).performClick();
        assertEquals(List.of("tap 1"), calls);
    }
}
