/*
 * Model for the mine screen, whose list method has an empty body.
 */
package com.galratra.mine.model

import com.galratra.mine.contract.MineContract

class MineModel : MineContract.Model {

    override fun mineList() {

    }
}
