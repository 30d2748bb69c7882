#!/usr/bin/perl
# Points the class files given as arguments from the old support library at androidx, in place, as
# Android's build does for libraries still built against it (refresh-layout-kernel 2.1.0, the
# SmartRefreshLayout on Maven Central). Only constant-pool UTF-8 entries change (class names and
# descriptors); nothing in a class file points at byte offsets within the pool.
use strict; use warnings;
my @map = (
  ['android/support/annotation/', 'androidx/annotation/'],
  ['android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'],
  ['android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'],
  ['android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'],
  ['android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'],
  ['android/support/v4/view/', 'androidx/core/view/'],
  ['android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'],
  ['android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'],
);
my %size = (3 => 4, 4 => 4, 5 => 8, 6 => 8, 7 => 2, 8 => 2, 9 => 4, 10 => 4, 11 => 4, 12 => 4,
            15 => 3, 16 => 2, 17 => 4, 18 => 4, 19 => 2, 20 => 2);
for my $f (@ARGV) {
  open my $h, '<:raw', $f or die "$f: $!"; local $/; my $b = <$h>; close $h;
  next unless index($b, 'android/support/') >= 0;
  my $n = unpack 'n', substr($b, 8, 2); my $p = 10; my $out = substr($b, 0, 10);
  for (my $i = 1; $i < $n; $i++) {
    my $tag = ord substr($b, $p, 1);
    if ($tag == 1) {
      my $len = unpack 'n', substr($b, $p + 1, 2); my $s = substr($b, $p + 3, $len);
      for my $m (@map) { my ($from, $to) = @$m; $s =~ s/\Q$from\E/$to/g; }
      $out .= chr(1) . pack('n', length $s) . $s; $p += 3 + $len;
    } else {
      my $k = $size{$tag} // die "$f: constant tag $tag";
      $out .= substr($b, $p, 1 + $k); $p += 1 + $k; $i++ if $tag == 5 || $tag == 6;
    }
  }
  open $h, '>:raw', $f or die "$f: $!"; print $h $out, substr($b, $p); close $h;
}
