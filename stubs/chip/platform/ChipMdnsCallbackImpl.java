// Stand-in for the Matter controller's chip.platform.ChipMdnsCallbackImpl (native Matter SDK, not served): where
// the platform's DNS-SD browser hands results to the native stack; the stand-in controller needs none.
package chip.platform;

public class ChipMdnsCallbackImpl {
}
