/*
 * Turns the state of a help store into three streams: an empty-menu text, an is-empty flag and the
 * menu items. The store is built from the given action and attached to the model's disposables at
 * creation, and each stream drops repeated equal values.
 */
package app.help

import app.store.attachStore
import app.strings.StringKey
import text.TextResource
import app.util.RxUtils.MapFunction

class HelpMenuViewModel(action: HelpAction) : HelpViewModel() {

    private val store = createHelpStore(action)

    init {
        attachStore(disposables(), store)
    }

    override val secondState =
        store.state.map(MapFunction(MenuIconMapper())).distinctUntilChanged()

    override val firstState =
        store.state.map(MapFunction(IsMenuStateFilter())).distinctUntilChanged()

    /**
     * Only Loaded states pass. The caller's builder runs for each of them, and a list is emitted
     * only when it differs from the previous one.
     */
    override fun observeMenuItems(buildMenuItems: (BaseHelpData) -> List<HelpMenuItem>) =
        store.state
            .ofType(MenuState.Loaded::class.java)
            .map(::extractMenuData)
            .map(MapFunction(MenuItemsMapper(buildMenuItems)))
            .distinctUntilChanged()

    private class MenuItemsMapper(private val buildMenuItems: (BaseHelpData) -> List<HelpMenuItem>) : (Any) -> List<HelpMenuItem> {
        override fun invoke(helpData: Any): List<HelpMenuItem> {
            return buildMenuItems(helpData as BaseHelpData)
        }
    }

    private class IsMenuStateFilter : (Any) -> Boolean {
        override fun invoke(state: Any): Boolean = state is MenuState.Empty
    }

    private class MenuIconMapper : (Any) -> TextResource {
        /**
         * The cast throws ClassCastException if the store emits any value that is not a MenuState.
         */
        override fun invoke(state: Any): TextResource = when (state as MenuState) {
            MenuState.Empty -> TextResource.CREATOR.of(StringKey.HELP_MENU_EMPTY)
            is MenuState.Loaded -> TextResource.of("")
        }
    }

    companion object {
        private fun extractMenuData(state: MenuState.Loaded): BaseHelpData = state.helpData
    }
}
