/*
 * Names the two banner styles that showBanner uses to pick its background tint.
 */
package banner

enum class BannerType {
    Info,
    Error,
}
