/*
 * Aliases only: all three names resolve to HeaderBackListener, so they share its type and
 * behaviour.
 */
package app.viewer

import app.base.HeaderBackListener

/*
 * The viewers' header back arrows are the one header back listener.
 */

typealias AcpBackListener = HeaderBackListener

typealias PdfBackListener = HeaderBackListener

typealias WebPageBackListener = HeaderBackListener
