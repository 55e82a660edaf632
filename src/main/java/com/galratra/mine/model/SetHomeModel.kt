/*
 * Model for the home-setting screen, whose city list method has an empty body.
 */
package com.galratra.mine.model

import com.galratra.mine.contract.SetHomeContract

class SetHomeModel : SetHomeContract.Model {

    override fun cityList() {

    }
}
