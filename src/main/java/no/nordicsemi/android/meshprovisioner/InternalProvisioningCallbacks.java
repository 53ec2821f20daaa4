/*
 * Library-only callback that takes the raw invite and capabilities bytes, both non-null, and
 * returns one byte array of confirmation inputs.
 */
package no.nordicsemi.android.meshprovisioner;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface InternalProvisioningCallbacks {
	byte[] generateConfirmationInputs(@NonNull final byte[] provisioningInviteRaw,
									  @NonNull final byte[] provisioningCapabilitiesRaw);
}
