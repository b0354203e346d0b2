package verticalVideo

/** The vertical video screen of the family's football apps; it shows and opens stories as the others do. */
class VerticalVideoActivity_Impl_nfl : VerticalVideoActivity_Impl()
