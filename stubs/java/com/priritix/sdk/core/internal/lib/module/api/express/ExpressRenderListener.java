/* Stand-in for the priritix ad SDK core: a render listener of an express ad. */
package com.priritix.sdk.core.internal.lib.module.api.express;

public interface ExpressRenderListener {
}
