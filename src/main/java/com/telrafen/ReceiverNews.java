package com.telrafen;

/**
 * What a push notification's tap opens: the news screen with the pushed item's "id", so that item
 * alone is listed, ready to open.
 */
public class ReceiverNews extends NewsActivity {
}
