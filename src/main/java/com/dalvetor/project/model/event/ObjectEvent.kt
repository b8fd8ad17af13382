/*
 * Pairs a Tag from a fixed enum with an untyped payload; receivers must cast data, and both fields
 * stay reassignable.
 */
package com.dalvetor.project.model.event

class ObjectEvent {

    var tag:Tag

    var data:Any

    constructor(tag: Tag, data: Any) {
        this.tag = tag
        this.data = data
    }

    enum class Tag {
        INTERACTIONINFO_UPDATE,INTERACTIONINFO_VOTE,SCHEME_H5,SLECT_TIPOFF_SUB_TYPE,LIVE_LOTTERY_OVER
    }

}
