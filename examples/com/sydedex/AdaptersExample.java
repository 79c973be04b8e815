/*
 * Builds one screen with two RecyclerViews under Robolectric, one driven by AttachmentAdapter and
 * one by BottomListAdapter, and lays it out so that rows exist as child views. It then taps single
 * rows and prints what each callback reports. The first attachment has a null name, uri and type
 * and a true flag, and a tap on it is printed as an add tap. The tap on the video row starts an
 * activity, and its intent is read back through Robolectric's shadow of the activity.
 */
package com.sydedex;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedex.adapter.AttachmentAdapter;
import com.sydedex.adapter.BottomListAdapter;
import com.sydedex.model.Attachment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Example: both com.sydedex adapters in RecyclerViews of one screen, under Robolectric.
 * Run: mvn -B test -Dtest=AdaptersExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersExample {
    @Test
    public void bindAndTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Later taps pick rows by these positions: row 0 has null fields and a true flag, row 1 is
        // the video and row 2 is the PDF.
        ArrayList<Attachment> attachments = new ArrayList<>(List.of(new Attachment(null, null, null, true),
                new Attachment("clip.mp4", "file:///sdcard/clip.mp4", "video/mp4", false),
                new Attachment("terms.pdf", "file:///sdcard/terms.pdf", "application/pdf", false)));
        RecyclerView attachmentList = list(activity, new AttachmentAdapter(attachments, activity, new AttachmentAdapter.OnAttachmentClick() {
            public void onClick(int position) {
                System.out.println("Attachments: add tapped at row " + position);
            }

            public void onDelete(int position) {
                // The name is read from the shared list by position, so that position must still
                // be in range when the callback fires.
                System.out.println("Attachments: delete " + attachments.get(position).getName());
            }
        }));
        RecyclerView options = list(activity, new BottomListAdapter(new ArrayList<>(List.of("Camera", "Gallery", "Document")),
                position -> System.out.println("Bottom list: tapped row " + position)));
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(attachmentList, 1080, 800);
        screen.addView(options, 1080, 800);
        activity.setContentView(screen);
        // Measuring and laying out force a layout pass, which makes RecyclerView create row views;
        // without it getChildAt would return null.
        screen.measure(1080, 1600);
        screen.layout(0, 0, 1080, 1600);

        // Child indexes equal adapter positions here only because each list starts unscrolled and
        // all its rows are laid out.
        attachmentList.getChildAt(0).findViewById(R.id.ivAttachImage).performClick();
        // The cross on row 2 fires onDelete, which prints terms.pdf.
        attachmentList.getChildAt(2).findViewById(R.id.ivCross).performClick();
        attachmentList.getChildAt(1).findViewById(R.id.ivAttachImage).performClick();
        Intent video = Shadows.shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, and this line would then
        // throw.
        System.out.println("Attachments: the video row opened " + video.getComponent().getShortClassName() + " for " + video.getStringExtra("url"));
        // Taps the whole row view at position 1, "Gallery", which fires the lambda given to
        // BottomListAdapter.
        options.getChildAt(1).performClick();
    }

    /**
     * A layout manager is needed because RecyclerView lays out no children without one.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }
}
