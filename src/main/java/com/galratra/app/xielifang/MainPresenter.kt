/*
 * Concrete presenter for MainContract that adds nothing to the inherited base presenter behaviour.
 */
package com.galratra.app.xielifang

class MainPresenter : MainContract.AbstractPresenter() {

}
