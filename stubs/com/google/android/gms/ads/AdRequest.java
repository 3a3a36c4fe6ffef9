// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: a request for
// an ad. The ad service is not rebuilt, so no network reads its extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

	public static final class Builder {

		/**
		 * Both arguments are ignored; the SDK keeps them.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
