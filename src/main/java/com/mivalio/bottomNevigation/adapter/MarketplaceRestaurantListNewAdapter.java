/*
 * Turns a list of marketplace store records into RecyclerView rows and sends a row tap to the
 * store's web page, its details screen or its product catalogue. onBindViewHolder fills each row
 * from the Datum at its position and from app-wide settings read from StorefrontCommonData,
 * UIManager and Dependencies. These decide which labels, badges and icons show, the time estimate
 * and whether the logo is gray. A row tap calls openRestaurantActivity, which writes the chosen
 * store into shared settings and then picks a destination from config flags and from the kind of
 * host activity and fragment. Wishlist taps swap the two icons and report the row index to the
 * host fragment, and setNotifyAdapter replaces the list and redraws every row.
 */
package com.mivalio.bottomNevigation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.mivalio.HomeActivity;
import com.mivalio.MarketplaceSearchActivity;
import com.mivalio.MyApplication;
import com.mivalio.R;
import com.mivalio.RestaurantListingActivity;
import com.mivalio.WebViewActivity;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.appdata.StorefrontConfig;
import com.mivalio.appdata.TerminologyStrings;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.fragments.HomeNavigationFragment;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.dialog.SelectPreOrderTimeDialog;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.restorentListFragments.RestaurantListFragment;
import com.mivalio.utility.AnimationUtils;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.Date;
import java.util.List;

public class MarketplaceRestaurantListNewAdapter extends RecyclerView.Adapter<MarketplaceRestaurantListNewAdapter.ViewHolder> implements TerminologyStrings {

    /**
     * Held by reference and replaced by setNotifyAdapter. Both binding and the tap handler index
     * into it with the position captured at bind time.
     */
    private List<Datum> dataList;
    private Activity activity;
    private Fragment fragment;
    /**
     * A single flag shared by all rows. Each wishlist tap overwrites it just before the host
     * fragment is called, so it only means something inside that callback.
     */
    private boolean wishlistSelected;
    private Date preOrderDateObject;
    /**
     * The four color objects are built once per adapter and reused on every bind, rather than
     * allocating a filter per row.
     */
    private ColorMatrix grayscaleMatrix;
    private ColorMatrixColorFilter grayscaleFilter;
    private ColorMatrix fullColorMatrix;
    private ColorMatrixColorFilter fullColorFilter;
    /**
     * Scratch value for the time estimate. It is reset to 0 at the start of each bind, so one
     * row's figure cannot carry over into the next.
     */
    private int calculatedtime=0;

    /**
     * This constructor leaves fragment null, so rows built with it must not receive wishlist taps.
     * Saturation 0 renders the logo in grayscale. Saturation 1 leaves colors unchanged.
     */
    public MarketplaceRestaurantListNewAdapter(Activity activity, List<Datum> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        fragment=null;
        grayscaleMatrix = new ColorMatrix();
        fullColorMatrix = new ColorMatrix();
        grayscaleMatrix.setSaturation(0);
        fullColorMatrix.setSaturation(1);
        grayscaleFilter = new ColorMatrixColorFilter(grayscaleMatrix);
        fullColorFilter = new ColorMatrixColorFilter(fullColorMatrix);
    }

    /**
     * The fragment passed here controls three things: whether wishlist icons can appear, which
     * fragment receives wishlist taps, and which location and category extras a tap sends on.
     */
    public MarketplaceRestaurantListNewAdapter(Activity activity, List<Datum> dataList, Fragment fragment) {
        this.activity = activity;
        this.dataList = dataList;
        this.fragment=fragment;
        grayscaleMatrix = new ColorMatrix();
        fullColorMatrix = new ColorMatrix();
        grayscaleMatrix.setSaturation(0);
        fullColorMatrix.setSaturation(1);
        grayscaleFilter = new ColorMatrixColorFilter(grayscaleMatrix);
        fullColorFilter = new ColorMatrixColorFilter(fullColorMatrix);
    }


    /**
     * Keeps the given list itself and redraws every row, so the caller should not change that list
     * later without calling notify.
     */
    public void setNotifyAdapter(List<Datum> mDataList) {
        this.dataList = mDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_restaurant_list_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The click listeners below capture this same value, so a tap acts on the row index as it
        // was at the last bind.
        final int adapterPos = holder.getAdapterPosition();

        // Setting the background on every bind resets a recycled row that may have carried another
        // look.
        holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_grey));
        // Example: a 20-character tag shows its first 13 characters plus "...". A 14-character tag
        // is shown whole, and a null or empty tag hides the view.
        if(dataList.get(adapterPos).getCustom_tag_for_merchant()!=null  && !dataList.get(adapterPos).getCustom_tag_for_merchant().isEmpty()) {

            String tag = dataList.get(adapterPos).getCustom_tag_for_merchant();
            if (tag.length()>=15)
                holder.tvCustomTag.setText(tag.substring(0,13)+"...");
            else
                holder.tvCustomTag.setText(tag);
            holder.tvCustomTag.setVisibility(View.VISIBLE);
        }else
            holder.tvCustomTag.setVisibility(View.GONE);
        // Wishlist icons appear only for a logged-in user (non-empty access token) when merchant
        // wishlists are enabled, on a page that takes wishlist taps. Otherwise both icons are hidden.
        if (Dependencies.getAccessToken(activity) != null && !Dependencies.getAccessToken(activity).isEmpty() && StorefrontCommonData.getAppConfigurationData().getIsMerchantWishlistEnabled() == 1
                && (fragment instanceof RestaurantListNavigationFragment || fragment instanceof HomeNavigationFragment)) {
            // Only the value 1 counts as wishlisted. Any other value shows the unselected icon.
            if (dataList.get(adapterPos).getIsWishlisted() == 1) {
                holder.ivWishlistSelected.setVisibility(View.VISIBLE);
                holder.ivWishlistUnselected.setVisibility(View.GONE);
            } else {
                holder.ivWishlistSelected.setVisibility(View.GONE);
                holder.ivWishlistUnselected.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivWishlistSelected.setVisibility(View.GONE);
            holder.ivWishlistUnselected.setVisibility(View.GONE);
        }

        holder.tvRestaurantName.setText(dataList.get(adapterPos).getStoreName());
        // A row with no store name collapses that line instead of leaving a blank gap.
        holder.tvRestaurantName.setVisibility(holder.tvRestaurantName.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvRestaurantAddress.setText(!dataList.get(adapterPos).getDisplayAddress().isEmpty() ? dataList.get(adapterPos).getDisplayAddress() : "");
        holder.tvRestaurantDistance.setText(dataList.get(adapterPos).getDistance());
        // Distance on the next line depends on the same display-address setting, so turning that
        // setting off hides both the address and the distance.
        holder.tvRestaurantAddress.setVisibility(!holder.tvRestaurantAddress.getText().toString().isEmpty() && StorefrontCommonData.getAppConfigurationData().getDisplayMerchantAddress() != 0 ? View.VISIBLE : View.GONE);
        holder.tvRestaurantDistance.setVisibility(!holder.tvRestaurantDistance.getText().toString().isEmpty() && StorefrontCommonData.getAppConfigurationData().getDisplayMerchantAddress() != 0 ? View.VISIBLE : View.GONE);
        calculatedtime = 0;

        // Only the first timing slot is shown; a null or empty timings list hides the view. Any
        // exception is logged and the rest of the row is still bound.
        try {
            if (dataList.get(adapterPos).getShowMerchantTimings() == 1 && dataList.get(adapterPos).getStoreTimingsArr() != null && dataList.get(adapterPos).getStoreTimingsArr().size() != 0) {
                holder.tvRestaurantTimings.setVisibility(View.VISIBLE);
                holder.tvRestaurantTimings.setText(String.format("%s - %s", dataList.get(adapterPos).getStoreTimingsArr().get(0).getStartTime(), dataList.get(adapterPos).getStoreTimingsArr().get(0).getEndTime()));
            } else {
                holder.tvRestaurantTimings.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Mode 1, and otherwise a store with home delivery but no self pickup, both add delivery
        // time to preparation time. Mode 2 and every other case use preparation time alone.
        // Example: mode 1, merchant delivers, merchant delivery time 20, preparation 15, giving
        // 35. If the estimated add-on flag is 1 with estimated time 40, the add-on replaces the
        // delivery part and gives 55.
        if (dataList.get(adapterPos).getSelectedPickupMode() == 1){
            if (dataList.get(adapterPos).getMerchantAsDeliveryManager() == 1) {
                calculatedtime = (dataList.get(adapterPos).getMerchantDeliveryTime()) + dataList.get(adapterPos).getOrderPreparationTime();

            }else{
                calculatedtime = (dataList.get(adapterPos).getDeliveryTime()) + dataList.get(adapterPos).getOrderPreparationTime();

            }
            if(dataList.get(adapterPos).getEstimatedAddOn() == 1) {
                calculatedtime = (dataList.get(adapterPos).getEstimatedTime()) + dataList.get(adapterPos).getOrderPreparationTime();
            }
        }else if (dataList.get(adapterPos).getSelectedPickupMode() == 2){
            calculatedtime = dataList.get(adapterPos).getOrderPreparationTime();

        }else if (dataList.get(adapterPos).getSelfPickup() == 0 && dataList.get(adapterPos).getHomeDelivery() == 1) {
            if (dataList.get(adapterPos).getMerchantAsDeliveryManager() == 1) {
                calculatedtime = (dataList.get(adapterPos).getMerchantDeliveryTime()) + dataList.get(adapterPos).getOrderPreparationTime();

            }else{
                calculatedtime = (dataList.get(adapterPos).getDeliveryTime()) + dataList.get(adapterPos).getOrderPreparationTime();

            }
            if(dataList.get(adapterPos).getEstimatedAddOn() == 1) {
                calculatedtime = (dataList.get(adapterPos).getEstimatedTime()) + dataList.get(adapterPos).getOrderPreparationTime();
            }
        }else {
            calculatedtime = dataList.get(adapterPos).getOrderPreparationTime();
        }


        // The formatted time shows only when the formatter returns text, the business type is 1,
        // the app is not a laundry app and delivery time display is enabled.
        if (!Utils.calculateHourMinsFrmMins(calculatedtime).isEmpty() && dataList.get(adapterPos).getBusinessType() == 1 && !Dependencies.isLaundryApp() && UIManager.isShowDeliveryTimeEnable()) {

            holder.tvDeliveryTime.setVisibility(View.VISIBLE);
            holder.tvDeliveryTime.setText(Utils.calculateHourMinsFrmMins(calculatedtime));

        } else {
            holder.tvDeliveryTime.setVisibility(View.GONE);
        }

        // Glide loads the logo only when the activity is not destroyed, showing a loading image
        // until the load finishes. A missing or empty logo gets the marketplace placeholder
        // instead, and its background is cleared.
        if (dataList.get(adapterPos).getLogo() != null && !dataList.get(adapterPos).getLogo().isEmpty()) {
            if (!activity.isDestroyed() && holder.ivImage != null)
                Glide.with(activity).load(dataList.get(adapterPos).getLogo()).placeholder(R.drawable.ic_loading_image).into(holder.ivImage);
        }
        else{
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_plcaeholder_marketplace_new));
            holder.ivImage.setBackground(null);
        }
        // The rating badge needs review ratings turned on in UIManager and a rating above zero.
        // The empty-string prefix turns the number into text for setText.
        if (!UIManager.getIsReviewRatingRequired() || dataList.get(adapterPos).getStoreRating() <= 0) {
            holder.llRatingImageLayout.setVisibility(View.GONE);
        } else {
            holder.llRatingImageLayout.setVisibility(View.VISIBLE);
            holder.tvAverageRatingImage.setText("" + dataList.get(adapterPos).getStoreRating());
        }

        // Closed stores that take scheduled tasks show a pre-order label in its own color instead
        // of the closed label. Other closed stores show the closed label and a gray logo. Open
        // stores hide both labels and get the full-color filter, which clears any gray left on a
        // recycled row.
        if (dataList.get(adapterPos).getIsStorefrontOpened() == 0) {
            if (dataList.get(adapterPos).getScheduledTask() == 1) {
                holder.tvClosed.setVisibility(View.GONE);
                holder.tvRestaurantOpenStatus.setVisibility(View.VISIBLE);
                holder.tvRestaurantOpenStatus.setText(StorefrontCommonData.getString(activity, R.string.pre_order));
                Utils.setTextColor(activity, R.color.textcolor_preorder, holder.tvRestaurantOpenStatus);
            } else {
                holder.tvRestaurantOpenStatus.setVisibility(View.GONE);
                holder.tvClosed.setVisibility(View.VISIBLE);
                holder.ivImage.setColorFilter(grayscaleFilter);
            }
        } else {
            holder.tvClosed.setVisibility(View.GONE);
            holder.tvRestaurantOpenStatus.setVisibility(View.GONE);
            holder.ivImage.setColorFilter(fullColorFilter);
        }

        holder.ivSponsoredRibbon.setVisibility(dataList.get(adapterPos).getIs_sponsored() == 1 ? View.VISIBLE : View.GONE);
        // The discount text is written even when the badge is hidden. A null or zero discount only
        // changes visibility.
        holder.tvMerchantDiscount.setVisibility(dataList.get(adapterPos).merchantDiscount != null && dataList.get(adapterPos).merchantDiscount > 0 ? View.VISIBLE : View.GONE);
        holder.tvMerchantDiscount.setText(dataList.get(adapterPos).getMerchantDiscount() + StorefrontCommonData.getString(activity, R.string.discount_percent_off));
        holder.tvRestaurantCategories.setText(dataList.get(adapterPos).getBusinessCategoriesName());
        holder.tvRestaurantCategories.setVisibility(dataList.get(adapterPos).getBusinessCategoriesName().isEmpty() ? View.GONE : View.VISIBLE);

        holder.tvRestaurantAddress.setVisibility(!holder.tvRestaurantAddress.getText().toString().isEmpty() && StorefrontCommonData.getAppConfigurationData()
                .getDisplayMerchantAddress() != 0 ? View.VISIBLE : View.GONE);

        // For closed stores a new filter is applied again. A pre-order store gets saturation 1,
        // which clears any gray a recycled row kept, because the pre-order branch above sets no
        // filter. Other closed stores get saturation 0.
        if (dataList.get(adapterPos).getIsStorefrontOpened() == 0) {
            ColorMatrix matrix = new ColorMatrix();
            if(dataList.get(adapterPos).getScheduledTask()==1){
                matrix.setSaturation(1);
            }else{
                matrix.setSaturation(0);
            }
            holder.ivImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }


        // With the list-page flag on, a positive charge shows the delivery-charge term plus the
        // store's currency symbol and amount. A charge of exactly 0 shows the free-delivery text
        // with its placeholder replaced by the delivery term. A negative charge, or the flag off,
        // hides the view.
        if(StorefrontCommonData.getAppConfigurationData().getShowDeliveryChargeOnListPage()==1 && dataList.get(adapterPos).getDeliveryCharge()>0){

            holder.tvDeliveryCharge.setText(StorefrontCommonData.getTerminology().getDeliveryCharge()+" "+UIManager.getCurrency(Utils.getCurrencySymbol(dataList.get(adapterPos).getPaymentSettings())+Utils.getDoubleTwoDigits(dataList.get(adapterPos).getDeliveryCharge())));
            holder.tvDeliveryCharge.setVisibility(View.VISIBLE);

        }else if(StorefrontCommonData.getAppConfigurationData().getShowDeliveryChargeOnListPage()==1 && dataList.get(adapterPos).getDeliveryCharge()==0){
            holder.tvDeliveryCharge.setVisibility(View.VISIBLE);
            holder.tvDeliveryCharge.setText(StorefrontCommonData.getString(activity, R.string.free_delivery).replace("DELIVERY_DELIVERY", StorefrontCommonData.getTerminology().getDelivery(true)));

        }
        else{
            holder.tvDeliveryCharge.setVisibility(View.GONE);
        }


        // The delivery term replaces the DELIVERY_DELIVERY placeholder in the template. The
        // merchant term is appended when the store is its own delivery manager, otherwise the
        // agent term.
        String deliveryBy = (dataList.get(adapterPos).getMerchantAsDeliveryManager() == 1) ? StorefrontCommonData.getTerminology().getMerchant() : StorefrontCommonData.getTerminology().getAgent();
        holder.tvDeliverBy.setText(StorefrontCommonData.getString(activity,R.string.delivery_by).replace("DELIVERY_DELIVERY",StorefrontCommonData.getTerminology().getDelivery())+" " + deliveryBy);

        if(StorefrontCommonData.getAppConfigurationData().getDeliveryByMerchant()==1)
            holder.tvDeliverBy.setVisibility(View.VISIBLE);
        else
            holder.tvDeliverBy.setVisibility(View.GONE);

        // Binder View Click Listener
        holder.llParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRestaurantActivity(adapterPos);
            }
        });

        // Tapping the unselected icon marks the store as wishlisted on screen at once. The host
        // fragment then gets true and the row index.
        holder.ivWishlistUnselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivWishlistSelected.setVisibility(View.VISIBLE);
                holder.ivWishlistUnselected.setVisibility(View.GONE);
                wishlistSelected = true;
                // The icons show only when the fragment is one of these two types. They are
                // swapped locally before the fragment is told.
                if (fragment instanceof RestaurantListNavigationFragment) {
                    ((RestaurantListNavigationFragment) fragment).selectedWishlist(wishlistSelected, adapterPos);
                } else {
                    ((HomeNavigationFragment) fragment).selectedWishlist(wishlistSelected, adapterPos);
                }
            }
        });
        // Tapping the selected icon is the reverse. The outline icon returns right away and the
        // host fragment gets false with the row index.
        holder.ivWishlistSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivWishlistSelected.setVisibility(View.GONE);
                holder.ivWishlistUnselected.setVisibility(View.VISIBLE);
                wishlistSelected = false;
                if (fragment instanceof RestaurantListNavigationFragment) {
                    ((RestaurantListNavigationFragment) fragment).selectedWishlist(wishlistSelected, adapterPos);
                } else {
                    ((HomeNavigationFragment) fragment).selectedWishlist(wishlistSelected, adapterPos);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so the adapter may be built before any data arrives.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Logs the tap to both analytics trackers, then copies the store's user id and minimum order
     * amounts into the shared user and form settings. These writes happen before any early return,
     * so they stay in place even when the tap ends on the web page or is dropped as a repeat
     * click.
     */
    private void openRestaurantActivity(final int position) {
        MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.RESTAURANT_CLICK, "" + dataList.get(position).getStoreName());
        MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.RESTAURANT_CLICK, "" + dataList.get(position).getStoreName());
        StorefrontCommonData.getUserData().getData().getVendorDetails().setUserId(dataList.get(position).getStorefrontUserId());
        StorefrontCommonData.getFormSettings().setUserId(dataList.get(position).getStorefrontUserId());
        StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(dataList.get(position).getMerchantMinimumOrder());
        StorefrontCommonData.getFormSettings().setMinimum_self_pickup_amount(dataList.get(position).getMinimumSelfPickupAmount());
        String preOrderTime = null;
        String catalogSelectedCategories = "";
        Integer businessCatId = null;
        int dataPosition = 0;

        dataList.get(position).getRecurrinTask();

        // When merchant URLs are enabled and the store has a redirect URL, the tap opens it in
        // WebViewActivity with the store name as the header and stops there. The repeat-click
        // guard applies only on this path.
        if(StorefrontCommonData.getAppConfigurationData().getEnableDisableOptionForMerchantUrl() == 1){
            if(dataList.get(position).getMerchantRedirectionUrl() != null && !dataList.get(position).getMerchantRedirectionUrl().isEmpty()){
                if (!Utils.preventMultipleClicks())
                    return;
                Intent intentWeb = new Intent(activity, WebViewActivity.class);
                intentWeb.putExtra("url_webview", dataList.get(position).getMerchantRedirectionUrl());
                intentWeb.putExtra("header_webview", dataList.get(position).getStoreName());
                activity.startActivity(intentWeb);
                AnimationUtils.forwardTransition(activity);
                return;
            }
        }

        // With the merchant details page enabled, HomeActivity is started for result with request
        // code 547. The bundle always holds the store record and its list position. Location,
        // address and category extras are added only when the host activity and fragment match one
        // of the four pairs below.
        if(StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage()==1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("storefront_data", dataList.get(position));
            bundle.putInt("storefront_data_item_pos", position);
            if (activity instanceof RestaurantListingActivity && fragment != null && fragment instanceof RestaurantListFragment) {
                bundle.putDouble("pickup_latitude", ((RestaurantListingActivity) activity).latitude);
                bundle.putDouble("pickup_longitude", ((RestaurantListingActivity) activity).longitude);
                bundle.putString("pickup_address", ((RestaurantListingActivity) activity).tvHeading.getText().toString());
                bundle.putString("admin_catalogue_selected_categories", catalogSelectedCategories);

                // The category id is sent only when a specific category is chosen, that is, it is
                // not null and not the all-categories choice.
                if (((RestaurantListFragment) fragment).getBusinessCategory() != null && !((RestaurantListFragment) fragment).isAllBusinessCategory()) {
                    bundle.putInt("business_category_id", ((RestaurantListFragment) fragment).getBusinessCategory());
                }
                Dependencies.setIsPreorderSelecetedForMenu(false);
            } else if (activity instanceof MarketplaceSearchActivity) {
                bundle.putDouble("pickup_latitude", ((MarketplaceSearchActivity) activity).pickupLatitude);
                bundle.putDouble("pickup_longitude", ((MarketplaceSearchActivity) activity).pickupLongitude);
                bundle.putString("pickup_address", ((MarketplaceSearchActivity) activity).pickupAddress);
                bundle.putString("date_time", ((MarketplaceSearchActivity) activity).getPreorderDateTime());
            } else if (activity instanceof NavigationActivity && fragment instanceof RestaurantListNavigationFragment) {
                bundle.putDouble("pickup_latitude", ((NavigationActivity) activity).latitude);
                bundle.putDouble("pickup_longitude", ((NavigationActivity) activity).longitude);
                bundle.putString("pickup_address", ((NavigationActivity) activity).address);
                bundle.putString("admin_catalogue_selected_categories", catalogSelectedCategories);
                if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                    bundle.putInt("business_category_id", ((NavigationActivity) activity).businessCategoryId);
                }
                Dependencies.setIsPreorderSelecetedForMenu(false);
            } else if (activity instanceof NavigationActivity && fragment instanceof HomeNavigationFragment) {
                bundle.putDouble("pickup_latitude", ((NavigationActivity) activity).latitude);
                bundle.putDouble("pickup_longitude", ((NavigationActivity) activity).longitude);
                bundle.putString("pickup_address", ((NavigationActivity) activity).address);
                bundle.putString("admin_catalogue_selected_categories", catalogSelectedCategories);
                if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                    bundle.putInt("business_category_id", ((NavigationActivity) activity).businessCategoryId);
                }
                Dependencies.setIsPreorderSelecetedForMenu(false);
            }
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 547);
            AnimationUtils.forwardTransition(activity);
        } else {
            // Without a details page the catalogue opens directly. If no host pair matches, the
            // location stays 0.0, 0.0 with an empty address and no category.
            Double latitude = 0.0, longitude = 0.0;
            String address = "";
            if (activity instanceof RestaurantListingActivity && fragment != null && fragment instanceof RestaurantListFragment) {
                latitude = ((RestaurantListingActivity) activity).latitude;
                longitude = ((RestaurantListingActivity) activity).longitude;
                address = ((RestaurantListingActivity) activity).address;
                if (((RestaurantListFragment) fragment).getBusinessCategory() != null && !((RestaurantListFragment) fragment).isAllBusinessCategory()) {
                    businessCatId = ((RestaurantListFragment) fragment).getBusinessCategory();
                }
                Dependencies.setIsPreorderSelecetedForMenu(false);
            } else if (activity instanceof MarketplaceSearchActivity) {
                latitude = ((MarketplaceSearchActivity) activity).pickupLatitude;
                longitude = ((MarketplaceSearchActivity) activity).pickupLongitude;
                address = ((MarketplaceSearchActivity) activity).pickupAddress;
                preOrderTime = ((MarketplaceSearchActivity) activity).getPreorderDateTime();
            } else if (activity instanceof NavigationActivity && fragment instanceof RestaurantListNavigationFragment) {
                latitude = ((NavigationActivity) activity).latitude;
                longitude = ((NavigationActivity) activity).longitude;
                address = ((NavigationActivity) activity).address;
                if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                    businessCatId = ((NavigationActivity) activity).businessCategoryId;
                }
                Dependencies.setIsPreorderSelecetedForMenu(false);
            } else if (activity instanceof NavigationActivity && fragment instanceof HomeNavigationFragment) {
                latitude = ((NavigationActivity) activity).latitude;
                longitude = ((NavigationActivity) activity).longitude;
                address = ((NavigationActivity) activity).address;
                if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                    businessCatId = ((NavigationActivity) activity).businessCategoryId;
                }
                Dependencies.setIsPreorderSelecetedForMenu(false);
            }
            // Final copies are needed because the pre-order dialog's anonymous listener captures
            // them, and the originals are reassigned above, so they are not effectively final.
            final Double finalLatitude = latitude;
            final Double finalLongitude = longitude;
            final String finalAddress = address;
            final Integer finalBusinessCatId = businessCatId;
            // Only the first cart item's user id is compared. When it equals this store's id,
            // every item in the cart gets this store record attached.
            if (dataList.get(position) != null && Dependencies.getSelectedProductsArrayList().size() > 0 && dataList.get(position).getStorefrontUserId().equals(Dependencies.getSelectedProductsArrayList().get(0).getUserId())) {
                //adding store fronts for cart data
                for (int i = 0; i < Dependencies.getSelectedProductsArrayList().size(); i++)
                    Dependencies.getSelectedProductsArrayList().get(i).setStorefrontData(dataList.get(position));
            }
            // The store's own coordinates are parsed from its latitude and longitude values with
            // Double.valueOf, so a value that is not numeric throws here.
            if (dataList.get(position) != null) {
                //Product Catalogue
                if (UIManager.isMenuEnabled() && dataList.get(position).getIsMenuEnabled() && dataList.get(position).getScheduledTask() == 1 && dataList.get(position).getIsStorefrontOpened() == 0) {
                    // A store that is closed but takes scheduled tasks, with menus enabled both
                    // app-wide and for the store, first asks for a pre-order time. The catalogue
                    // opens only from the dialog callback, using the chosen time.
                    new SelectPreOrderTimeDialog(activity, new SelectPreOrderTimeDialog.OnPreOrderTimeSelectionListener() {
                        @Override
                        public void onDateTimeSelected(String dateTime) {
                            StorefrontConfig.getAppCatalogueV2(activity, dataList.get(position).getStoreName(), dataList.get(position).getLogo(), new LatLng(Double.valueOf(dataList.get(position).getLatitude()), Double.valueOf(dataList.get(position).getLongitude())),
                                    new LatLng(finalLatitude, finalLongitude), finalAddress, dataList.get(position), catalogSelectedCategories, dateTime, finalBusinessCatId, false);
                        }
                    }).setStorefrontData(dataList.get(position)).show();
                } else if (preOrderTime == null) {
                    // The preorder time stays null unless the host is the search screen, so most
                    // taps take this overload, which passes list position 0 and two true flags.
                    StorefrontConfig.getAppCatalogueV2(activity, dataList.get(position).getStoreName(), dataList.get(position).getLogo(), new LatLng(Double.valueOf(dataList.get(position).getLatitude()), Double.valueOf(dataList.get(position).getLongitude())),
                            new LatLng(latitude, longitude), address, dataList.get(position), catalogSelectedCategories, businessCatId, false, dataPosition, true, true);
                } else {
                    StorefrontConfig.getAppCatalogueV2(activity, dataList.get(position).getStoreName(), dataList.get(position).getLogo(), new LatLng(Double.valueOf(dataList.get(position).getLatitude()), Double.valueOf(dataList.get(position).getLongitude())),
                            new LatLng(latitude, longitude), address, dataList.get(position), catalogSelectedCategories, preOrderTime, businessCatId, false);
                }
            } else {
                // A null store record falls back to the catalogue call that takes no store data.
                StorefrontConfig.getAppCatalogueV2(activity);
            }

        }
    }

    /**
     * An inner class rather than a static one, because its constructor reads the adapter's
     * activity to translate the closed label.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llParentView;
        TextView tvDeliveryTime;
        ImageView ivImage,ivSponsoredRibbon;
        ImageView ivWishlistUnselected;
        ImageView ivWishlistSelected;
        TextView tvRestaurantName;
        TextView tvRestaurantAddress;
        TextView tvRestaurantDistance;
        TextView tvRestaurantOpenStatus;
        TextView tvDeliveryCharge;
        TextView tvRestaurantTimings;
        View addressLine;
        TextView tvCustomTag;

        LinearLayout llRatingImageLayout;
        ImageView  ivAverageRatingStar;
        TextView tvAverageRatingImage;
        TextView tvMerchantDiscount;

        TextView tvRestaurantCategories;
        TextView tvDeliverBy;
        View tabView;
        TextView tvClosed;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCustomTag=itemView.findViewById(R.id.tvCustomTag);
            llParentView = itemView.findViewById(R.id.llParentView);
            tvDeliveryTime = itemView.findViewById(R.id.tvDeliveryTime);
            ivSponsoredRibbon = itemView.findViewById(R.id.ivSponsoredRibbon);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivWishlistUnselected = itemView.findViewById(R.id.iv_wishlist_unselected);
            ivWishlistSelected = itemView.findViewById(R.id.iv_wishlist_selected);
            tvRestaurantName = itemView.findViewById(R.id.tvRestaurantName);
            tvRestaurantAddress = itemView.findViewById(R.id.tvRestaurantAddress);
            tvRestaurantDistance = itemView.findViewById(R.id.tvRestaurantDistance);
            tvRestaurantOpenStatus = itemView.findViewById(R.id.tvRestaurantOpenStatus);
            tvDeliveryCharge = itemView.findViewById(R.id.tvDeliveryCharge);
            tvRestaurantTimings = itemView.findViewById(R.id.tvRestaurantTimings);
            llRatingImageLayout = itemView.findViewById(R.id.llRatingImageLayout);
            ivAverageRatingStar = itemView.findViewById(R.id.ivAverageRatingStar);
            tvAverageRatingImage = itemView.findViewById(R.id.tvAverageRatingImage);
            tvMerchantDiscount = itemView.findViewById(R.id.tvMerchantDiscount);
            tvRestaurantCategories=itemView.findViewById(R.id.tvRestaurantCategories);
            tvDeliverBy=itemView.findViewById(R.id.tvDeliverBy);
            tabView=itemView.findViewById(R.id.tabView);
            tvClosed = itemView.findViewById(R.id.tvClosed);
            // The closed text does not vary by row, so it is set once when the holder is created
            // and not on each bind.
            tvClosed.setText(StorefrontCommonData.getString(activity, R.string.closed));
        }
    }

}
