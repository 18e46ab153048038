/*
 * Adapts a native ad to the unified mapper. Text, rating, images and the other assets are read
 * from the asset object, while media content, click handling, destruction and the media view come
 * from the controller. Each getter reads through on every call and caches nothing. The placement
 * id is stored but not read by any method here.
 */
package app.core;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public final class NativeAdWrapper extends UnifiedAdMapper {

   public final String placementId;
   public final NativeAdController adHelper;
   public final NativeAdAssets adData;

   @Override
   public final MediaContent getMediaContent() {
      return this.adHelper.getMediaContent();
   }

   @Override
   public final String getAdvertiser() {
      return this.adData.getAdvertiser();
   }

   @Override
   public final double getStarRating() {
      return this.adData.getStarRating();
   }

   @Override
   public final NativeImage getStore() {
      return this.adData.getStore();
   }

   @Override
   public final String getPrice() {
      return this.adData.getPrice();
   }

   public final Bundle getExtras() {
      return this.adData.getExtras();
   }

   public final boolean handleClick(Bundle extras) {
      return this.adHelper.handleClick(extras);
   }

   public final void destroy() {
      this.adHelper.destroy();
   }

   @Override
   public final String getBody() {
      return this.adData.getBody();
   }

   @Override
   public final String getHeadline() {
      return this.adData.getHeadline();
   }

   @Override
   public final VideoController getVideoController() {
      return this.adData.getVideoController();
   }

   @Override
   public final List getImagesList() {
      // Returns the asset image list unfiltered, unlike getImages below.
      return this.adData.getImageList();
   }

   @Override
   public final WrappedObject getIconImage() {
      return this.adData.getIcon();
   }

   @Override
   public final String getCallToAction() {
      return this.adData.getCallToAction();
   }

   @Override
   public final NativeAdChoices getAdChoices() {
      return this.adData.getAdChoices();
   }

   @Override
   public final String getDescription() {
      return this.adData.getDescription();
   }

   @Override
   public final WrappedObject createMediaView() {
      // Builds a new wrapper on each call, around the controller object itself.
      return new SimpleWrappedObject(this.adHelper);
   }

   @Override
   public final List getImages() {
      // Returns the asset images only when that list is non-empty and a content source is set, and
      // otherwise an immutable empty list. For example, three images with a null source give an
      // empty list.
      return !this.adData.getImages().isEmpty() && this.adData.getContentSource() != null ? this.adData.getImages() : Collections.emptyList();
   }

   public NativeAdWrapper(String placementId, NativeAdController adHelper, NativeAdAssets adData) {
      this.placementId = placementId;
      this.adHelper = adHelper;
      this.adData = adData;
   }
}
