package com.drareza.music.player;

/**
 * Package-private, so only classes in com.drareza.music.player use these values.
 */
enum Action {
	Nothing,
	Library,
	PlayPause,
	NextSong,
	PreviousSong,
	NextAlbum,
	PreviousAlbum,
	Repeat,
	Shuffle,
	EnqueueAlbum,
	EnqueueArtist,
	EnqueueGenre,
	ClearQueue,
	ToggleControls;
}
