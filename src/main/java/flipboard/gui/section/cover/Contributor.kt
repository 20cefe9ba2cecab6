package flipboard.gui.section.cover

/** Someone who contributes to a section. */
data class Contributor(val name: String)
