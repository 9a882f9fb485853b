package com.belremex.pargati.paypoint.api.responses.bankresponse

/**
 * Branch list reply; banks holds nullable BranchData entries, not bank names.
 */
data class BranchResponse(val message:String="",
                        val status:Boolean=false,
                        val banks: ArrayList<BranchData?> = ArrayList()
)
