/*
 * Binds storefront records into rows of a horizontal RecyclerView: name, address, distance,
 * banner, rating, closed state and wishlist icons, each gated by app-wide configuration read from
 * StorefrontCommonData. Wishlist taps go to the host fragment, and the icons appear only when that
 * fragment is a RestaurantListNavigationFragment or a HomeNavigationFragment. A row tap first
 * writes the store into shared form settings. Then, depending on configuration, it opens the
 * merchant's web URL, a details screen in HomeActivity, or the catalogue through StorefrontConfig.
 * Pickup location, address and business category for those screens come from whichever pairing of
 * host activity and fragment created the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.List;

public class RestaurantHorizontalListAdapter extends RecyclerView.Adapter<RestaurantHorizontalListAdapter.ViewHolder> implements TerminologyStrings {

    private Activity activity;
    private List<Datum> dataList;
    /**
     * Holds only the most recent wishlist tap from any row; each click handler sets it just before
     * passing it to the fragment.
     */
    private boolean wishlistSelected;
    /**
     * Host fragment, null when the two-argument constructor is used. Its type decides whether
     * wishlist icons appear, how wishlist taps are reported and which navigation branch reads
     * pickup data.
     */
    private Fragment fragment;

    /**
     * With no fragment, the wishlist icons stay hidden, and only the MarketplaceSearchActivity
     * branch of navigation can supply pickup details.
     */
    public RestaurantHorizontalListAdapter(Activity activity, List<Datum> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        this.fragment = null;
    }

    public RestaurantHorizontalListAdapter(Activity activity, List<Datum> dataList, Fragment fragment) {
        this.activity = activity;
        this.dataList = dataList;
        this.fragment = fragment;
    }

    /**
     * Replaces the list reference and redraws every row. Passing null leaves the adapter with zero
     * rows through getItemCount.
     */
    public void setNotifyAdapter(List<Datum> datumList) {
        dataList = datumList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_restaurant_horizontal_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambdas below capture this position as it was at bind time.
        int pos = holder.getAdapterPosition();
        // Wishlist icons show only for a signed-in user (non-null, non-empty access token) with
        // merchant wishlist enabled (flag == 1), on a page that takes wishlist taps. Otherwise both
        // icons are hidden.
        if (Dependencies.getAccessToken(activity) != null && !Dependencies.getAccessToken(activity).isEmpty() &&
                StorefrontCommonData.getAppConfigurationData().getIsMerchantWishlistEnabled() == 1
                && (fragment instanceof RestaurantListNavigationFragment || fragment instanceof HomeNavigationFragment)) {
            // An isWishlisted value of 1 shows the filled icon; any other value shows the empty
            // one.
            if (dataList.get(pos).getIsWishlisted() == 1) {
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
        holder.tvRestaurantName.setText(dataList.get(pos).getStoreName());
        // The name view collapses when the store name is empty.
        holder.tvRestaurantName.setVisibility(holder.tvRestaurantName.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvRestaurantAddress.setText(!dataList.get(pos).getDisplayAddress().isEmpty() ? dataList.get(pos).getDisplayAddress() : "");
        holder.tvRestaurantDistance.setText(dataList.get(pos).getDistance());
        // Address and distance each need non-empty text and a non-zero displayMerchantAddress flag
        // to show.
        holder.tvRestaurantAddress.setVisibility(!holder.tvRestaurantAddress.getText().toString().isEmpty() && StorefrontCommonData.getAppConfigurationData().getDisplayMerchantAddress() != 0 ? View.VISIBLE : View.GONE);
        // Distance follows the same address flag, so turning the address display off also hides
        // the distance.
        holder.tvRestaurantDistance.setVisibility(!holder.tvRestaurantDistance.getText().toString().isEmpty() && StorefrontCommonData.getAppConfigurationData().getDisplayMerchantAddress() != 0 ? View.VISIBLE : View.GONE);

        // A non-empty banner URL is loaded through Glide with a loading placeholder. A null or
        // empty URL falls back to the fixed marketplace placeholder and clears the background.
        if (dataList.get(pos).getMobileBannerImage() != null && !dataList.get(pos).getMobileBannerImage().isEmpty()) {
            // Glide.with fails on a destroyed activity, so the load is skipped once the activity
            // is gone, and the row keeps whatever image it last had.
            if (!activity.isDestroyed() && holder.ivImage != null) {
                Glide.with(activity).load(dataList.get(pos).getMobileBannerImage()).placeholder(R.drawable.ic_loading_image).into(holder.ivImage);
            }
        } else {
            holder.ivImage.setImageDrawable(activity.getResources().getDrawable( R.drawable.ic_plcaeholder_marketplace_new));
            holder.ivImage.setBackground(null);
        }

        // The badge needs rating display turned on and a rating above zero. For example, 4.5 shows
        // "4.5", and 0.0 hides the badge.
        if (UIManager.getIsReviewRatingRequired() && !(dataList.get(pos).getStoreRating() <= 0.0f)) {
            holder.tvAverageRatingImage.setVisibility(View.VISIBLE);
            holder.tvAverageRatingImage.setText(dataList.get(pos).getStoreRating() + "");
        } else {
            holder.tvAverageRatingImage.setVisibility(View.GONE);
        }

        holder.tvRestaurantAddress.setVisibility(!holder.tvRestaurantAddress.getText().toString().isEmpty() && StorefrontCommonData.getAppConfigurationData().getDisplayMerchantAddress() != 0 ? View.VISIBLE : View.GONE);

        // Holders are recycled, so a holder may still carry the previous row's grey filter or
        // closed label. For that reason both branches set tvClosed and the image filter
        // explicitly.
        if (dataList.get(pos).getIsStorefrontOpened() == 0) {
            holder.tvClosed.setVisibility(View.GONE);
            ColorMatrix matrix = new ColorMatrix();
            // Closed stores that accept scheduled orders keep full colour; others are greyed out
            if (dataList.get(pos).getScheduledTask() == 1) {

                // A saturation of 1 leaves the colours unchanged, while 0 below renders the banner
                // in greyscale.
                matrix.setSaturation(1);
            } else {
                holder.tvClosed.setVisibility(View.VISIBLE);
                matrix.setSaturation(0);
            }
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.ivImage.setColorFilter(filter);

        } else {
            holder.tvClosed.setVisibility(View.GONE);
            holder.ivImage.setColorFilter(null);
        }


        // A tap anywhere on the row navigates for the position captured at bind time.
        holder.llParentView.setOnClickListener(view -> {
            openRestaurantActivity(pos);
        });

        holder.ivWishlistUnselected.setOnClickListener(view -> {
            // The icon flips right away, before the host fragment is told. The restaurant tab gets
            // the list position; the Home page gets the storefront user id.
            holder.ivWishlistSelected.setVisibility(View.VISIBLE);
            holder.ivWishlistUnselected.setVisibility(View.GONE);
            wishlistSelected = true;
            // The else branch casts to HomeNavigationFragment. The icons can be tapped only when
            // they are visible, and they are visible only for that type or
            // RestaurantListNavigationFragment.
            if (fragment instanceof RestaurantListNavigationFragment) {
                ((RestaurantListNavigationFragment) fragment).selectedWishlist(wishlistSelected, pos);
            } else {
                ((HomeNavigationFragment) fragment).selectedWishlist(wishlistSelected, dataList.get(pos).getStorefrontUserId());
            }

        });
        // Mirrors the handler for the empty icon: it flips back to the empty icon and reports
        // false.
        holder.ivWishlistSelected.setOnClickListener(view -> {
            holder.ivWishlistSelected.setVisibility(View.GONE);
            holder.ivWishlistUnselected.setVisibility(View.VISIBLE);
            wishlistSelected = false;
            if (fragment instanceof RestaurantListNavigationFragment) {
                ((RestaurantListNavigationFragment) fragment).selectedWishlist(wishlistSelected, pos);
            } else {
                ((HomeNavigationFragment) fragment).selectedWishlist(wishlistSelected, dataList.get(pos).getStorefrontUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of an exception.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Handles navigation for a tapped row. Shared storefront state is written first, and then one
     * of three destinations is chosen: the merchant's web page, the HomeActivity details screen,
     * or the catalogue.
     */
    private void openRestaurantActivity(int itemPosition) {
        // Both analytics services receive the same click event, labelled with the store name.
        MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.RESTAURANT_CLICK, "" + dataList.get(itemPosition).getStoreName());
        MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.RESTAURANT_CLICK, "" + dataList.get(itemPosition).getStoreName());
        // Writes this storefront's user id, minimum order and minimum self-pickup amount into the
        // shared user and form settings before any branch runs, so every destination sees the
        // tapped store.
        StorefrontCommonData.getUserData().getData().getVendorDetails().setUserId(dataList.get(itemPosition).getStorefrontUserId());
        StorefrontCommonData.getFormSettings().setUserId(dataList.get(itemPosition).getStorefrontUserId());
        StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(dataList.get(itemPosition).getMerchantMinimumOrder());
        StorefrontCommonData.getFormSettings().setMinimum_self_pickup_amount(dataList.get(itemPosition).getMinimumSelfPickupAmount());

        dataList.get(itemPosition).getRecurrinTask();

        // The web redirect takes priority when the app-level option equals 1 and the store has a
        // non-empty redirection URL.
        if (StorefrontCommonData.getAppConfigurationData().getEnableDisableOptionForMerchantUrl() == 1 && dataList.get(itemPosition).getMerchantRedirectionUrl() != null && !dataList.get(itemPosition).getMerchantRedirectionUrl().isEmpty()) {
            // When Utils.preventMultipleClicks() returns false, the tap is dropped here, after the
            // shared settings above have already been written.
            if (!Utils.preventMultipleClicks()) {
                return;
            }
            Intent webviewIntent = new Intent(activity, WebViewActivity.class);
            webviewIntent.putExtra("url_webview", dataList.get(itemPosition).getMerchantRedirectionUrl());
            webviewIntent.putExtra("header_webview", dataList.get(itemPosition).getStoreName());
            activity.startActivity(webviewIntent);
            AnimationUtils.forwardTransition(activity);
        } else {
            // When the details-page flag is 1, HomeActivity receives the serialized storefront and
            // its list position, plus pickup extras from the matching host. A host that matches no
            // branch sends only those two values.
            if (StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("storefront_data", dataList.get(itemPosition));
                bundle.putInt("storefront_data_item_pos", itemPosition);
                // For the listing host, coordinates come from the activity and the address from
                // its heading text. A business category is added only when one is set and it is
                // not the all-categories choice.
                if (activity instanceof RestaurantListingActivity && fragment != null && fragment instanceof RestaurantListFragment) {
                    bundle.putDouble("pickup_latitude", ((RestaurantListingActivity) activity).latitude);
                    bundle.putDouble("pickup_longitude", ((RestaurantListingActivity) activity).longitude);
                    bundle.putString("pickup_address", ((RestaurantListingActivity) activity).tvHeading.getText().toString());
                    bundle.putString("admin_catalogue_selected_categories", "");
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
                    bundle.putString("admin_catalogue_selected_categories", "");
                    if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                        bundle.putInt("business_category_id", ((NavigationActivity) activity).businessCategoryId);
                    }
                    Dependencies.setIsPreorderSelecetedForMenu(false);
                } else if (activity instanceof NavigationActivity && fragment instanceof HomeNavigationFragment) {
                    bundle.putDouble("pickup_latitude", ((NavigationActivity) activity).latitude);
                    bundle.putDouble("pickup_longitude", ((NavigationActivity) activity).longitude);
                    bundle.putString("pickup_address", ((NavigationActivity) activity).address);
                    bundle.putString("admin_catalogue_selected_categories", "");
                    if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                        bundle.putInt("business_category_id", ((NavigationActivity) activity).businessCategoryId);
                    }
                    Dependencies.setIsPreorderSelecetedForMenu(false);
                }
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtras(bundle);
                // The result comes back to this activity's onActivityResult under request code
                // 547.
                activity.startActivityForResult(intent, 547);
                AnimationUtils.forwardTransition(activity);
            } else {
                // On the catalogue path, when the host matches no branch, the pickup coordinates
                // stay 0.0, the category and date-time stay null, and the address stays empty.
                Double pickupLatitude = 0.0d, pickupLongitude = 0.0d;
                Integer businessCatId = null;
                String dateTime = null;
                String selectedAddress = "";
                // Host matching works as on the details path, except that the listing host's
                // address comes from its address field rather than its heading text.
                if (activity instanceof RestaurantListingActivity && fragment != null && fragment instanceof RestaurantListFragment) {
                    pickupLatitude = ((RestaurantListingActivity) activity).latitude;
                    pickupLongitude = ((RestaurantListingActivity) activity).longitude;
                    selectedAddress = ((RestaurantListingActivity) activity).address;
                    if (((RestaurantListFragment) fragment).getBusinessCategory() != null && !((RestaurantListFragment) fragment).isAllBusinessCategory()) {
                        businessCatId = ((RestaurantListFragment) fragment).getBusinessCategory();
                    }
                    Dependencies.setIsPreorderSelecetedForMenu(false);
                } else if (activity instanceof MarketplaceSearchActivity) {
                    pickupLatitude = ((MarketplaceSearchActivity) activity).pickupLatitude;
                    pickupLongitude = ((MarketplaceSearchActivity) activity).pickupLongitude;
                    selectedAddress = ((MarketplaceSearchActivity) activity).pickupAddress;
                    dateTime = ((MarketplaceSearchActivity) activity).getPreorderDateTime();
                } else if (activity instanceof NavigationActivity && fragment instanceof RestaurantListNavigationFragment) {
                    pickupLatitude = ((NavigationActivity) activity).latitude;
                    pickupLongitude = ((NavigationActivity) activity).longitude;
                    selectedAddress = ((NavigationActivity) activity).address;
                    if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                        businessCatId = ((NavigationActivity) activity).businessCategoryId;
                    }
                    Dependencies.setIsPreorderSelecetedForMenu(false);
                } else if (activity instanceof NavigationActivity && fragment instanceof HomeNavigationFragment) {
                    pickupLatitude = ((NavigationActivity) activity).latitude;
                    pickupLongitude = ((NavigationActivity) activity).longitude;
                    selectedAddress = ((NavigationActivity) activity).address;
                    if (((NavigationActivity) activity).businessCategoryId != null && !((NavigationActivity) activity).isAllBusinessCategory) {
                        businessCatId = ((NavigationActivity) activity).businessCategoryId;
                    }
                    Dependencies.setIsPreorderSelecetedForMenu(false);
                }
                if (dataList.get(itemPosition) != null) {
                    // Attach this storefront to cart items that already belong to it
                    if (Dependencies.getSelectedProductsArrayList().size() > 0 &&
                            dataList.get(itemPosition).getStorefrontUserId().equals(Dependencies.getSelectedProductsArrayList().get(0).getUserId())) {
                        // Only the first cart item's user id is compared. When it matches, every
                        // item in the cart gets this storefront attached.
                        for (int i = 0; i < Dependencies.getSelectedProductsArrayList().size(); i++) {
                            Dependencies.getSelectedProductsArrayList().get(i).setStorefrontData(dataList.get(itemPosition));
                        }
                    }
                    // Preorder time picking applies when menus are enabled for the app and for
                    // this store, the store accepts scheduled orders, and it is closed. For
                    // example, a closed store with scheduledTask 1 and its menu on opens the time
                    // dialog.
                    boolean preOrderSelected = UIManager.isMenuEnabled() && dataList.get(itemPosition).getIsMenuEnabled() &&
                            dataList.get(itemPosition).getScheduledTask() == 1 &&
                            dataList.get(itemPosition).getIsStorefrontOpened() == 0;
                    // These effectively final copies exist because the dialog's lambda can capture
                    // only such locals.
                    Double finalPickupLongitude = pickupLongitude;
                    String finalSelectedAddress = selectedAddress;
                    Integer finalBusinessCatId = businessCatId;
                    Double finalPickupLatitude = pickupLatitude;
                    if (preOrderSelected) {
                        // The catalogue loads only after the dialog returns a time, and that time
                        // is used in place of any search date-time.
                        new SelectPreOrderTimeDialog(activity, selectedDateTime -> {
                            StorefrontConfig.getAppCatalogueV2(activity,
                                    dataList.get(itemPosition).getStoreName(),
                                    dataList.get(itemPosition).getLogo(), new LatLng(Double.valueOf(dataList.get(itemPosition).getLatitude()), Double.valueOf(dataList.get(itemPosition).getLongitude())),
                                    new LatLng(finalPickupLatitude, finalPickupLongitude),
                                    finalSelectedAddress,
                                    dataList.get(itemPosition),
                                    "", selectedDateTime, finalBusinessCatId, false );}).
                        setStorefrontData(dataList.get(itemPosition)).show();
                    } else if (dateTime == null) {
                        // dateTime stays null unless the search host supplied one. This overload
                        // takes the extra arguments 0, true and true instead of a date-time.
                        StorefrontConfig.getAppCatalogueV2(activity,
                                dataList.get(itemPosition).getStoreName(),
                                dataList.get(itemPosition).getLogo(),
                                new LatLng(Double.valueOf(dataList.get(itemPosition).getLatitude()), Double.valueOf(dataList.get(itemPosition).getLongitude())),
                                new LatLng(pickupLatitude, finalPickupLongitude),
                                finalSelectedAddress,
                                dataList.get(itemPosition),
                                "", finalBusinessCatId, false, 0, true, true);
                    } else {
                        // The date-time from the search host is passed through to the catalogue.
                        StorefrontConfig.getAppCatalogueV2(activity,
                                dataList.get(itemPosition).getStoreName(),
                                dataList.get(itemPosition).getLogo(),
                                new LatLng(Double.valueOf(dataList.get(itemPosition).getLatitude()), Double.valueOf(dataList.get(itemPosition).getLongitude())),
                                new LatLng(pickupLatitude, finalPickupLongitude),
                                finalSelectedAddress,
                                dataList.get(itemPosition),
                                "", dateTime, finalBusinessCatId, false);
                    }
                } else {
                    // For a null storefront entry, the catalogue is opened with the activity
                    // alone.
                    StorefrontConfig.getAppCatalogueV2(activity);
                }
            }
        }
    }

    /**
     * Looks up each row's views once. The closed label gets its localized text here at creation,
     * not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout llParentView;
        ImageView ivImage, ivWishlistUnselected, ivWishlistSelected;
        TextView tvRestaurantName, tvRestaurantAddress, tvRestaurantDistance;
        TextView tvClosed;
        TextView tvAverageRatingImage;

        public ViewHolder(View itemView) {
            super(itemView);
            llParentView = itemView.findViewById(R.id.llParentView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivWishlistUnselected = itemView.findViewById(R.id.iv_wishlist_unselected);
            ivWishlistSelected = itemView.findViewById(R.id.iv_wishlist_selected);

            tvRestaurantName = itemView.findViewById(R.id.tvRestaurantName);
            tvRestaurantAddress = itemView.findViewById(R.id.tvRestaurantAddress);
            tvRestaurantDistance = itemView.findViewById(R.id.tvRestaurantDistance);
            tvClosed = itemView.findViewById(R.id.tvClosed);
            tvClosed.setText(StorefrontCommonData.getString(activity, R.string.closed));
            tvAverageRatingImage = itemView.findViewById(R.id.tvAverageRatingImage);
        }
    }

}
