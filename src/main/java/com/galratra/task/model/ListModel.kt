/*
 * Implements ListContract.Model with an empty body and adds no state or behaviour of its own.
 */
package com.galratra.task.model

import com.galratra.task.contract.ListContract

class ListModel : ListContract.Model
