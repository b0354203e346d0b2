package verticalVideo.carousel

import android.content.Context
import com.belravel.common.android.xml.Node
import verticalVideo.VerticalVideoPageModel

/** Stories as the cards of a carousel show them. */
class Stories {

    /**
     * A story's card: a card's Data element's Uuid, Id, Title, ThumbnailUrl, the StoryUrl that
     * opens it and the ResourceMajor and ResourceMinor that a tap reports.
     */
    class Story(node: Node) {
        val uuid: String? = node.getAttributeWithName("Uuid")
        val id: String? = node.getAttributeWithName("Id")
        val title: String? = node.getAttributeWithName("Title")
        val thumbnailUrl: String = node.getAttributeWithName("ThumbnailUrl") ?: ""
        val storyUrl: String? = node.getAttributeWithName("StoryUrl")
        val resourceMajor: String? = node.getAttributeWithName("ResourceMajor")
        val resourceMinor: String? = node.getAttributeWithName("ResourceMinor")

        /** Whether the story was watched to its end. */
        fun getItemIsRead(context: Context) = uuid != null && VerticalVideoPageModel.isRead(context, uuid)
    }
}
