/*
 * Renders the news cards of the after-call screen from a view model whose state holds news items
 * grouped by category key. ExpandedNewsCard shows a row of topic chips and a list of NewsMiniCard
 * rows for the chosen category, and reports the chosen category and row index through its click
 * callback. ExpandedDetailedNewsCard can use that pair to look up the same entry in the same map
 * and show it through ExpandedDetailedNewsContent. NewsMiniCardMain picks one random item for a
 * single compact card. Each screen reads its colours from LocalColors, and both expanded screens
 * navigate to EXPANDED_NEWS_SCREEN when their lifecycle owner is destroyed.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.sdk.R
import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.ExpandedScreen
import com.calldorado.sdk.ui.ui.aftercall.Header
import com.calldorado.sdk.ui.ui.aftercall.cards.ads.AdsCard
import com.calldorado.sdk.ui.ui.aftercall.composables.AfterCallColors
import com.calldorado.sdk.ui.ui.aftercall.composables.LocalColors
import com.calldorado.sdk.ui.ui.aftercall.composables.getColor
import com.calldorado.sdk.ui.ui.aftercall.composables.OnLifecycleEvent
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.util.UiHelper
import com.calldorado.sdk.ui.util.UiResult
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Fixed height of every mini card; NewsMiniCard's layout fits its image row, divider and footer
 * inside this height, so changing it resizes the square thumbnail as well.
 */
private val miniCardHeight: Dp = 132.dp

///// EXPANDED /////

@Composable
fun ExpandedNewsCard(
    navController: AfterCallNavigator,
    newsViewModel: NewsViewModel,
    category: String,
    onNewsItemClicked: (String, Int) -> Unit
) {
    val topicNameTextColor = getColor(LocalColors.current, AfterCallColors.AC_CARD_MAIN_TEXT_COLOR)
    val scope = rememberCoroutineScope()
    val topicScrollState = rememberLazyListState()
    val newsScrollState = rememberLazyListState()
    // Both lookups are held by remember with no key, so the references read on first composition
    // are reused on later recompositions.
    val newsTopics = remember { newsViewModel.news }
    val detailedNewsItemsMap = remember { newsViewModel.details }
    // Starts from the category the screen was opened with and changes only when a topic chip is
    // tapped.
    val liveChosenCategory = remember { mutableStateOf(category) }
    val liveFilteredNewsItems: MutableState<List<NewsEntity>?> = remember { mutableStateOf(null) }

    val newsResult by newsViewModel.state.collectAsState()
    val lineColor = getColor(LocalColors.current, AfterCallColors.AC_CARD_DIVIDER_COLOR)
    val topicSelectedBgColor = getColor(LocalColors.current, AfterCallColors.EX_AC_CHIPS_SELECTED_COLOR)

    val listItemBackground = getColor(LocalColors.current, AfterCallColors.EX_AC_BG_COLOR)
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // offset change; for example, moving from index 0 to 1 flips it to true, and moving from 1 to
    // 5 changes nothing.
    val scrolling = remember {
        derivedStateOf {
            newsScrollState.firstVisibleItemIndex > 0
        }
    }
    val isScrolling: Boolean = isScrolledPastFirstItem(scrolling)

    // This runs during composition, so trackContentScrolled is invoked on each recomposition in
    // which the first visible list index is above zero.
    if (isScrolling) {
        // User has scrolled past the first item
        newsViewModel.trackContentScrolled()
    }

    OnLifecycleEvent { owner, event ->
        when (event) {
            // When the hosting lifecycle owner is destroyed, the navigator is pointed back at the
            // expanded news screen.
            Lifecycle.Event.ON_DESTROY -> {
                navController.navigateTo(ExpandedScreen.EXPANDED_NEWS_SCREEN)
            }

            else -> {}
        }
    }

    // Recomputed on every recomposition; because it reads liveChosenCategory, tapping a chip
    // recomposes and refilters. A category missing from the map sets the list to null, which hides
    // the LazyColumn below the chips, and any non-Data2 state leaves the previous list in place.
    when (newsResult) {
        is UiResult.Data2 -> {
            val newsItemMap = (newsResult as UiResult.Data2).value
            liveFilteredNewsItems.value = newsItemMap[liveChosenCategory.value]
        }

        else -> {
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(listItemBackground),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Header(navController)
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(lineColor),
            state = topicScrollState
        ) {
            // One chip per topic key; the label comes from the details map and falls back to the
            // raw key, so a key "sports" without an entry is shown as "sports".
            items(
                count = newsTopics.size,
                itemContent = { index ->
                    val isSelected = liveChosenCategory.value == newsTopics[index]
                    val backgroundColor = if (isSelected) topicSelectedBgColor else Color.White
                    val textColor = if (isSelected) topicNameTextColor else topicNameTextColor

                    Text(
                        text = detailedNewsItemsMap[newsTopics[index]] ?: newsTopics[index],
                        color = textColor,
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                            .background(backgroundColor, shape = RoundedCornerShape(50.dp))
                            .clickable {
                                // Updating the remembered state recomposes the screen, which
                                // refilters the list at the top of this function for the new key.
                                liveChosenCategory.value = newsTopics[index]
                            }
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        fontSize = 14.sp
                    )
                }
            )
        }
        val filteredNewsItems = liveFilteredNewsItems.value
        // Nothing is drawn below the chips until a Data2 result has supplied a list for the chosen
        // category.
        if (filteredNewsItems != null) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight(),
                state = newsScrollState
            ) {

                items(
                    count = filteredNewsItems.size,
                    itemContent = { index ->

                        Column(
                            modifier = Modifier
                                .heightIn(132.dp)
                        ) {

                            // The category icon is passed as the drawable image and is used
                            // whenever the item has no image URL; placeholder strings stand in for
                            // a missing title or description.
                            NewsMiniCard(
                                filteredNewsItems[index].imageUrl,
                                UiHelper.getCategoryIcon(
                                    liveChosenCategory.value
                                ),
                                filteredNewsItems[index].title ?: "[ERROR]_Title",
                                filteredNewsItems[index].description ?: "[ERROR]_Subtitle",
                                UiHelper.parseDateToMillis(
                                    filteredNewsItems[index].publishedTimestamp
                                ),
                                filteredNewsItems[index].sourceName ?: "",
                            ) {
                                // The callback receives the category and the position in the
                                // filtered list, which is the same key and index
                                // ExpandedDetailedNewsCard uses to read the item back from the
                                // map.
                                onNewsItemClicked(liveChosenCategory.value, index)
                            }
                        }
                    }
                )

            }
        }
    }
    // Keyed on Unit, so it runs once when this composable enters composition; the scroll is
    // started in the remembered scope and scrolls the topic row to the category passed in, not to
    // a later chip choice.
    LaunchedEffect(Unit) {
        scope.launch {
            ScrollToTopicAction(topicScrollState, newsTopics, category)()

        }
    }
}

/**
 * Reading the value inside composition subscribes the caller to the derived state, so it
 * recomposes only when the boolean flips.
 */
private fun isScrolledPastFirstItem(scrolling: State<Boolean>): Boolean {
    return scrolling.value
}

///// MINI /////

@Composable
fun NewsMiniCardMain(
    flow: StateFlow<UiResult<Map<String, List<NewsEntity>>>>,
    category: String,
    onNewsClicked: (String) -> Unit
) {
    // The single card is driven entirely by this flow, which maps category keys to lists of news
    // entities.
    val newsState = flow.collectAsState()


    // Starts with a bundled drawable resource; it is replaced by the category icon only when the
    // state is UiResult.Success.
    val image = remember { mutableStateOf(R.drawable.M) }
    val currentNewsItem = remember { mutableStateOf<NewsEntity?>(null) }

    // These placeholders stay visible until an item is picked, for example while the state is
    // Success and no item has been chosen.
    val title = remember { mutableStateOf("Loading...") }
    val subtitle = remember { mutableStateOf("Loading...") }
    val url = remember { mutableStateOf("") }
    val topicNameLocale = remember { mutableStateOf("") }
    val sourceName = remember { mutableStateOf("") }
    val timestamp = remember { mutableStateOf(0L) }
    val imageUrl = remember { mutableStateOf<String?>(null) }

    when (newsState.value) {
        is UiResult.Data2 -> {
            val map = (newsState.value as UiResult.Data2).value

            // Data2 state: an item for the given category is picked once and then reused until
            // this composable leaves composition.
            if (currentNewsItem.value == null) {
                // A random item is picked once and kept in remembered state across recompositions.
                // An empty list for the category leaves the item unset.
                currentNewsItem.value = map[category]?.randomOrNull()
            }

            // An empty list or a missing category leaves no item, and the card is not drawn at all
            // for this composition.
            if (currentNewsItem.value == null) {
                return
            }
        }

        is UiResult.Success -> {
            // Success state: only the fallback image changes, and the text keeps whatever the
            // remembered fields already hold.
            val imageRes = UiHelper.getCategoryIcon(category)
            image.value = imageRes
        }

        else -> {
            // Any other state, such as loading or error, draws nothing.
            return
        }
    }

    // Copies the chosen entity into the remembered fields, with null text becoming an empty
    // string; the url field takes the item's topicName.
    currentNewsItem.value?.let {
        url.value = it.topicName ?: ""
        topicNameLocale.value = it.topicNameLocale ?: ""
        title.value = it.title ?: ""
        subtitle.value = it.description ?: ""
        sourceName.value = it.sourceName ?: ""

        // The published timestamp is converted to milliseconds so NewsMiniCard can format it as
        // relative time.
        val timestampLong = UiHelper.parseDateToMillis(it.publishedTimestamp)
        timestamp.value = timestampLong
        imageUrl.value = it.imageUrl

    }

    NewsMiniCard(
        imageUrl = imageUrl.value,
        image = image.value,
        title = title.value,
        subtitle = subtitle.value,
        time = timestamp.value,
        source = sourceName.value
    ) {
        // Clicks are ignored until an item has been chosen, and the handler receives the stored
        // topicName value, not an article link.
        currentNewsItem.value?.let {
            onNewsClicked(url.value)
        }

    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun NewsMiniCard(
    imageUrl: String?,
    image: Int,
    title: String,
    subtitle: String,
    time: Long,
    source: String,
    onClick: () -> Unit
) {
    // Keyed on time, so the relative-time text is recomputed only when a different timestamp
    // arrives, not on every recomposition.
    val timeAgo = remember(time) { UiHelper.timeAgo(time) }


    val backgroundColor = getColor(LocalColors.current, AfterCallColors.AC_CARD_BG_COLOR)
    val mainTextColor = getColor(LocalColors.current, AfterCallColors.AC_CARD_MAIN_TEXT_COLOR)
    val lineColor = getColor(LocalColors.current, AfterCallColors.AC_CARD_DIVIDER_COLOR)

    AftercallCard {
        // Modifiers apply in order: the fixed height and background cover the whole card, while
        // clickable comes after padding, so only the area inside the 10dp and 15dp insets reacts
        // to taps.
        Column(
            modifier = Modifier
                .height(miniCardHeight)
                .background(backgroundColor)
                .padding(vertical = 10.dp, horizontal = 15.dp)
                .clickable {
                    onClick()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives this row all the card height left after the divider and the footer
            // row have been measured.
            Row(
                modifier = Modifier
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A remote URL is loaded with Glide, and its request builder is transformed
                // through ImageSizeOptions built from the drawable id; with no URL, the drawable
                // is painted directly.
                if (imageUrl != null) {
                    // fillMaxHeight followed by aspectRatio(1f) makes the thumbnail a square whose
                    // side equals the row height.
                    GlideImage(
                        model = imageUrl,
                        contentDescription = title,
                        modifier = Modifier
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(10.dp))
                            .aspectRatio(1f),
                        contentScale = ContentScale.Crop,
                        requestBuilderTransform = { ImageSizeOptions(image)(it) }
                    )
                } else {
                    Image(
                        painter = painterResource(id = image),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(10.dp))
                            .aspectRatio(1f),
                        contentScale = ContentScale.Crop
                    )
                }
                // The text column takes the remaining row width, and its titles are limited to
                // three lines and one line, with an ellipsis when cut.
                Column(
                    modifier = Modifier
                        .padding(end = 0.dp, top = 10.dp, start = 10.dp, bottom = 10.dp)
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        color = mainTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )

                    Text(
                        text = subtitle,
                        color = mainTextColor,
                        fontSize = 14.sp,
                        fontFamily = FontFamily.SansSerif,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // A half-dp rule separates the article text from the source and time footer.
            Divider(
                modifier = Modifier
                    .padding(top = 7.dp, bottom = 8.dp)
                    .height(0.5f.dp),
                color = lineColor
            )

            // SpaceBetween places the source name at the start and the relative time at the end of
            // the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = source,
                    color = mainTextColor,
                    fontSize = 11.sp,
                    fontFamily = FontFamily.SansSerif,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = timeAgo,
                    color = mainTextColor,
                    fontSize = 11.sp,
                    fontFamily = FontFamily.SansSerif,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

        }
    }
}

///// DETAILED /////

@Composable
fun ExpandedDetailedNewsCard(
    navController: AfterCallNavigator,
    newsViewModel: NewsViewModel,
    category: String,
    index: Int
) {
    // Reads the same view model state as ExpandedNewsCard, so the category and index from its
    // click callback locate the same entity.
    val detailedNews = newsViewModel.state.collectAsState()

    val newsItem = remember { mutableStateOf<NewsEntity?>(null) }

    // Same lifecycle handling as the expanded list: destruction of the owner points navigation
    // back at the expanded news screen.
    OnLifecycleEvent { owner, event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                navController.navigateTo(ExpandedScreen.EXPANDED_NEWS_SCREEN)
            }

            else -> {}
        }
    }

    when (detailedNews.value) {
        is UiResult.Data2 -> {
            // A missing category yields null and leaves the body empty; the index must fall within
            // the category's list, because List.get throws IndexOutOfBoundsException otherwise.
            newsItem.value =
                (detailedNews.value as UiResult.Data2).value[category]?.get(index)
        }

        else -> {
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getColor(LocalColors.current, AfterCallColors.EX_AC_BG_COLOR)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Header(navController)
        val validNewsItem = newsItem.value
        // The article body is shown only when the item exists and its title, description and
        // content are all non-null; otherwise only the header is drawn.
        if (validNewsItem != null &&
            validNewsItem.title != null && validNewsItem.description != null && validNewsItem.content != null
        ) {
            ExpandedDetailedNewsContent(
                image = validNewsItem.imageUrl,
                icon = UiHelper.getCategoryIcon(category),
                title = validNewsItem.title,
                subtitle = validNewsItem.description,
                content = validNewsItem.content
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ExpandedDetailedNewsContent(
    image: String?,
    icon: Int,
    title: String,
    subtitle: String,
    content: String
) {

    // The content split is remembered without a key, so the halves computed on first composition
    // are kept for later recompositions.
    val contentParts = remember { splitIntoHalves(content) }
    val backgroundColor = getColor(LocalColors.current, AfterCallColors.EX_AC_BG_COLOR)
    val mainTextColor = getColor(LocalColors.current, AfterCallColors.AC_CARD_MAIN_TEXT_COLOR)


    // The whole article scrolls as one column, including the ad card placed between the two halves
    // of the text.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Top gap between the header and the article title.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(14.dp)
        )
        Text(
            modifier = Modifier
                .padding(21.dp, 0.dp, 21.dp, 20.dp),
            text = title,
            fontSize = 20.sp,
            color = mainTextColor
        )
        Text(
            modifier = Modifier
                .padding(21.dp, 0.dp, 21.dp, 20.dp),
            text = subtitle,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            color = mainTextColor
        )

        // The article image is drawn only when a URL exists, as a full-width square whose Glide
        // request is passed through NewsImageOptions.
        if (image !== null) {
            GlideImage(
                model = image,
                contentDescription = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .padding(21.dp, 0.dp, 21.dp, 20.dp),
                contentScale = ContentScale.Crop,
                requestBuilderTransform = { NewsImageOptions(it) }
            )
        }

        // The ad card and the second half are nested under this check, so an empty first half
        // hides the text, the ad and the second half together.
        if (contentParts.first.isNotEmpty()) {
            Text(
                modifier = Modifier
                    .padding(21.dp, 0.dp, 21.dp, 20.dp),
                text = contentParts.first,
                fontSize = 14.sp,
                color = mainTextColor
            )

            // The ad's size is looked up with the same "news_details" key that is passed as its ad
            // flow.
            AdsCard(
                useDimens = true,
                adFlow = "news_details",
                size = AdsAPI.getCardSize("news_details")
            )
            // With a non-empty first half and an empty second half, the article ends with the ad
            // card.
            if (contentParts.second.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(21.dp, 15.dp, 21.dp, 20.dp),
                    text = contentParts.second,
                    fontSize = 14.sp,
                    color = mainTextColor
                )
            }
        }
    }
}
