package verticalVideo

import com.belravel.common.android.xml.Node

/**
 * A story: its Title, ThumbnailUrl and Page elements, in order, each shown for its Duration or
 * else the story's default.
 */
class Story(node: Node, defaultDuration: Int) {
    val title: String? = node.getAttributeWithName("Title")
    val thumbnailUrl: String? = node.getAttributeWithName("ThumbnailUrl")
    val pages = node.getChildrenWithName("Page").mapIndexed { index, page -> VerticalVideoPageModel(page, index, defaultDuration) }
}
